/*
 * A Commons Pool factory that creates HL7 v3 ports of one port class for V3ClientPortPool, with
 * the addressing flag fixed at construction. New ports are wrapped in DefaultPooledObject, and
 * passivation adds nothing to the base behaviour.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.wsdl.V3WSPortType;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class V3ClientPortFactory<T extends V3WSPortType> extends BasePooledObjectFactory<T>
{
	
	private Class<T> clazz=null;
	private boolean addressing=true;

	public V3ClientPortFactory(Class<T> clazz, boolean addressing) {
		super();
		this.clazz = clazz;
		this.addressing=addressing;
	}

	@Override
	public void passivateObject(PooledObject<T> pooledObject) throws Exception 
	{
		super.passivateObject(pooledObject);
	}

	@Override
	public T create() throws Exception 
	{
		// Unlike the non-pooled path in V3Client, no service is passed when the port is created.
		return WSPortCreator.createPort(clazz, this.addressing);
	}

	@Override
	public PooledObject<T> wrap(T obj) 
	{
		return new DefaultPooledObject<>(obj);
	}
	
	
}
