/*
 * A generic Commons Pool of HL7 v3 ports; all creation and wrapping is left to the factory it is
 * given.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.wsdl.V3WSPortType;

import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.GenericObjectPool;

public class V3ClientPortPool<T extends V3WSPortType> extends GenericObjectPool<T>
{
	
	public V3ClientPortPool(PooledObjectFactory<T> factory) 
	{
		super(factory);
	}
	
	
}
