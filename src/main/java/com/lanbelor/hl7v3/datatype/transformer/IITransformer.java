package com.lanbelor.hl7v3.datatype.transformer;

import com.lanbelor.hl7v3.ws.common.II;

/**
 * Conversions of instance identifiers to other forms.
 */
public class IITransformer
{
	/**
	 * The HL7 v2 CX form of an id, {@code extension^^^namespaceId&root&ISO}: for example
	 * {@code 4711^^^&1.2.3&ISO} without a namespace id. Null gives null.
	 */
	public static String toCXFormat(II ii, String namespaceId)
	{
		if (ii == null)
			return null;
		return (ii.getExtension() != null ? ii.getExtension() : "") + "^^^"
				+ (namespaceId != null ? namespaceId : "") + "&" + (ii.getRoot() != null ? ii.getRoot() : "") + "&ISO";
	}
}
