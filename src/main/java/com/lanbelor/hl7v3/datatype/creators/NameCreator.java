package com.lanbelor.hl7v3.datatype.creators;

import com.lanbelor.hl7v3.ws.common.EN;
import com.lanbelor.hl7v3.ws.common.ENXP;
import com.lanbelor.hl7v3.ws.common.EnFamily;
import com.lanbelor.hl7v3.ws.common.EnGiven;
import com.lanbelor.hl7v3.ws.common.EnPrefix;
import com.lanbelor.hl7v3.ws.common.EnSuffix;
import com.lanbelor.hl7v3.ws.common.ObjectFactory;

import java.util.List;

/**
 * Creates entity names (EN or one of its restrictions such as PN) of the class asked for.
 */
public class NameCreator
{
	private static final ObjectFactory FACTORY = new ObjectFactory();

	/**
	 * A name of the given parts, in the order prefix, given, family, suffix; null parts are left
	 * out. The uses (for example L, or SRCH for a name to search with), when given, become the
	 * name's use codes.
	 */
	public static <T extends EN> T createName(String family, String given, String suffix, String prefix, List<String> uses, Class<T> type)
	{
		T name = newName(type);
		if (uses != null)
			name.getUse().addAll(uses);
		if (prefix != null)
			name.getContent().add(FACTORY.createENPrefix(part(new EnPrefix(), prefix)));
		if (given != null)
			name.getContent().add(FACTORY.createENGiven(part(new EnGiven(), given)));
		if (family != null)
			name.getContent().add(FACTORY.createENFamily(part(new EnFamily(), family)));
		if (suffix != null)
			name.getContent().add(FACTORY.createENSuffix(part(new EnSuffix(), suffix)));
		return name;
	}

	/**
	 * A name of the class asked for with the parts and uses of the other name (the parts are shared,
	 * not copied); null for null.
	 */
	public static <T extends EN> T createName(EN other, Class<T> type)
	{
		if (other == null)
			return null;
		T name = newName(type);
		name.getContent().addAll(other.getContent());
		name.getUse().addAll(other.getUse());
		return name;
	}

	private static <P extends ENXP> P part(P part, String value)
	{
		part.setValue(value);
		return part;
	}

	private static <T extends EN> T newName(Class<T> type)
	{
		try
		{
			return type.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot create a " + type.getSimpleName(), e);
		}
	}
}
