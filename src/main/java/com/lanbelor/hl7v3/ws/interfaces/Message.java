package com.lanbelor.hl7v3.ws.interfaces;

import com.lanbelor.hl7v3.ws.common.II;

/**
 * An HL7 v3 interaction (every generated message class implements it).
 */
public interface Message
{
	II getId();
}
