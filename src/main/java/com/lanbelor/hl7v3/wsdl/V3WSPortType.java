package com.lanbelor.hl7v3.wsdl;

/**
 * Common type of the HL7 v3 port types, so clients, pools and port creators can handle them alike.
 */
public interface V3WSPortType
{
}
