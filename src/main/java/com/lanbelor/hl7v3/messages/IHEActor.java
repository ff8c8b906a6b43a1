package com.lanbelor.hl7v3.messages;

/**
 * The IHE actors in whose role audits are written.
 */
public enum IHEActor
{
	/** Patient identity source (PIX feeds) */
	PAT_IDENTITY_SRC,
	/** Patient identifier cross-reference manager */
	PAT_IDENTITY_X_REF_MGR,
	/** Patient identifier cross-reference consumer (PIX queries) */
	PAT_IDENTITY_CONSUMER,
	/** Patient demographics consumer */
	PDC,
	/** Patient demographics supplier */
	PDS,
	/** XCPD initiating gateway */
	INIT_GATEWAY,
	/** XCPD responding gateway */
	RESP_GATEWAY
}
