package com.lanbelor.hl7v3.datatype.creators;

import com.lanbelor.hl7v3.ws.common.CD;

/**
 * Creates coded values of the class asked for (CD or one of its restrictions CE, CV, CS).
 */
public class CodeCreator
{
	/**
	 * A coded value with the code alone.
	 */
	public static <T extends CD> T createCode(String code, Class<T> type)
	{
		return createCode(code, null, type);
	}

	/**
	 * A coded value with the code and its code system.
	 */
	public static <T extends CD> T createCode(String code, String codeSystem, Class<T> type)
	{
		try
		{
			T value = type.getDeclaredConstructor().newInstance();
			value.setCode(code);
			value.setCodeSystem(codeSystem);
			return value;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot create a " + type.getSimpleName(), e);
		}
	}
}
