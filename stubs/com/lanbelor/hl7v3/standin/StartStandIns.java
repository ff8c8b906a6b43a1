/*
 * Starts every stand-in for the remote servers together (PIX manager, PIX consumer, PDQ supplier,
 * XCPD responding gateway, patient encounter consumer, audit record repository) on 127.0.0.1, so a
 * caller of the library has something to talk to in a run here. Ports come from the system
 * properties of each stand-in, else their defaults.
 */
package com.lanbelor.hl7v3.standin;

public final class StartStandIns
{
	private StartStandIns()
	{
	}

	/**
	 * Starts the stand-ins, prints where each listens and, until the process is stopped, what each
	 * receives.
	 */
	public static void main(String[] args) throws Exception
	{
		StandIns.printReceived = true;
		System.out.println("PIX manager                : " + new PixManagerStandIn().start());
		System.out.println("PIX consumer               : " + new PixConsumerStandIn().start());
		System.out.println("PDQ supplier               : " + new PdqSupplierStandIn().start());
		System.out.println("XCPD responding gateway    : " + new RespondingGatewayStandIn().start() + " (home community "
				+ RespondingGatewayStandIn.getHomeCommunityID() + ")");
		System.out.println("Patient encounter consumer : " + new PatientEncounterConsumerStandIn().start());
		new AuditRecordRepository();
		System.out.println("Stand-ins running; stop with Ctrl-C.");
		Thread.currentThread().join();
	}
}
