package com.lanbelor.hl7v3.pam.creator;

import com.lanbelor.hl7v3.ws.common.PRSCIN020101UV01;

/**
 * Creates the scheduled inpatient admission cancelled message (PRSC_IN020101UV01, trigger
 * PRSC_TE020101UV01) with one empty subject.
 */
public class ScheduledInpatientAdmissionCancelledCreator extends PatientEncounterCreator<PRSCIN020101UV01>
{
	public ScheduledInpatientAdmissionCancelledCreator()
	{
		super(new PRSCIN020101UV01(), "PRSC_IN020101UV01", "PRSC_TE020101UV01");
	}
}
