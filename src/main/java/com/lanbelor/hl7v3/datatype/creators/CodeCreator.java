package com.lanbelor.hl7v3.datatype.creators;

import com.lanbelor.hl7v3.ws.common.CD;

/**
 * Creates coded values (CD and its restrictions CE, CV, CS).
 */
public class CodeCreator
{
	/**
	 * A new coded value of the type with the code and no code system.
	 */
	public static <T extends CD> T createCode(String code, Class<T> type)
	{
		try
		{
			T value = type.getDeclaredConstructor().newInstance();
			value.setCode(code);
			return value;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot create a " + type.getSimpleName(), e);
		}
	}
}
