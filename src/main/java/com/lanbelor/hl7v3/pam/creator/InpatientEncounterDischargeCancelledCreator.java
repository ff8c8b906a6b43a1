package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRPAIN402007UV02;

/**
 * Creates the inpatient encounter discharge cancelled message (PRPA_IN402007UV02, trigger
 * PRPA_TE402007UV02) with one empty subject.
 */
public class InpatientEncounterDischargeCancelledCreator extends PatientEncounterCreator<PRPAIN402007UV02>
{
	public InpatientEncounterDischargeCancelledCreator()
	{
		super(new PRPAIN402007UV02(), "PRPA_IN402007UV02", "PRPA_TE402007UV02");
	}
}
