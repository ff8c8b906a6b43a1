/*
 * Hands out SOAP 1.2 client ports for five IHE HL7v3 port interfaces, using three static maps
 * keyed by interface class and filled once at class load: a port QName, a supplier of the matching
 * Service, and a pool of client ports. Callers either borrow a pooled port with createPooledPort
 * and give it back with returnPooledPort for the same class, or build an unpooled port with
 * createPort. A null or unregistered class yields null or no action rather than an error.
 */
package com.lanbelor.hl7v3.clients;

import com.lanbelor.hl7v3.util.CommandUtils;
import com.lanbelor.hl7v3.ws.pdqsupplier.PDQSupplierPortType;
import com.lanbelor.hl7v3.ws.peconsumer.PEConsumerPortType;
import com.lanbelor.hl7v3.ws.pixconsumer.PIXConsumerPortType;
import com.lanbelor.hl7v3.ws.pixmanager.PIXManagerPortType;
import com.lanbelor.hl7v3.ws.xcpdgateway.RespondingGatewayPortType;
import com.lanbelor.hl7v3.wsdl.V3WSPortType;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.soap.AddressingFeature;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.xml.namespace.QName;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WSPortCreator {

	private static Logger logger = LogManager.getLogger(WSPortCreator.class);
	
	/**
	 * Each key is paired with a pool and a factory of that same port type in the static block,
	 * which the unchecked casts in createPooledPort and returnPooledPort rely on.
	 */
	private static final ConcurrentHashMap<Class<? extends V3WSPortType>, V3ClientPortPool<? extends V3WSPortType>> WS_PORT_POOL;
	/**
	 * Each supplier constructs a new Service on every call, so unpooled ports never share a
	 * Service.
	 */
	private static final ConcurrentHashMap<Class<? extends V3WSPortType>, Supplier<Service>> SERVICE_SUPPLIER_MAP;
	/**
	 * PIXManager and PIXConsumer share the namespace urn:ihe:iti:pixv3:2007 and differ only by
	 * local name, so the class key, not the namespace, selects the port.
	 */
	private static final ConcurrentHashMap<Class<? extends V3WSPortType>, QName> QNAME_MAP;
	
	static {
		
		QNAME_MAP = new ConcurrentHashMap<Class<? extends V3WSPortType>, QName>();
		
		QNAME_MAP.put(PDQSupplierPortType.class, new QName("urn:ihe:iti:pdqv3:2007", "PDQSupplier_Port_Soap12"));
		QNAME_MAP.put(PIXManagerPortType.class, new QName("urn:ihe:iti:pixv3:2007", "PIXManager_Port_Soap12"));
		QNAME_MAP.put(PEConsumerPortType.class, new QName("urn:ihe:iti:pam:2013", "PEConsumer_Port_Soap12"));
		QNAME_MAP.put(RespondingGatewayPortType.class, new QName("urn:ihe:iti:xcpd:2009", "RespondingGateway_Port_Soap12"));
		QNAME_MAP.put(PIXConsumerPortType.class, new QName("urn:ihe:iti:pixv3:2007", "PIXConsumer_Port_Soap12"));
		
		SERVICE_SUPPLIER_MAP = new ConcurrentHashMap<Class<? extends V3WSPortType>, Supplier<Service>>();
		
		SERVICE_SUPPLIER_MAP.put(PDQSupplierPortType.class, WSServiceCreator::createPDQSupplierService);
		SERVICE_SUPPLIER_MAP.put(PIXManagerPortType.class, WSServiceCreator::createPIXManagerService);
		SERVICE_SUPPLIER_MAP.put(PEConsumerPortType.class, WSServiceCreator::createPEConsumerService);
		SERVICE_SUPPLIER_MAP.put(RespondingGatewayPortType.class, WSServiceCreator::createRespondingGatewayService);
		SERVICE_SUPPLIER_MAP.put(PIXConsumerPortType.class, WSServiceCreator::createPIXConsumerService);
		
		WS_PORT_POOL = new ConcurrentHashMap<>();
		// All five pools are created eagerly at class load, before any port is requested.
		WS_PORT_POOL.put(PDQSupplierPortType.class, new V3ClientPortPool<PDQSupplierPortType>(new V3ClientPortFactory<PDQSupplierPortType>(PDQSupplierPortType.class, true)));
		WS_PORT_POOL.put(PIXManagerPortType.class, new V3ClientPortPool<PIXManagerPortType>(new V3ClientPortFactory<PIXManagerPortType>(PIXManagerPortType.class, true)));
		WS_PORT_POOL.put(PEConsumerPortType.class, new V3ClientPortPool<PEConsumerPortType>(new V3ClientPortFactory<PEConsumerPortType>(PEConsumerPortType.class, true)));
		WS_PORT_POOL.put(RespondingGatewayPortType.class, new V3ClientPortPool<RespondingGatewayPortType>(new V3ClientPortFactory<RespondingGatewayPortType>(RespondingGatewayPortType.class, true)));
		WS_PORT_POOL.put(PIXConsumerPortType.class, new V3ClientPortPool<PIXConsumerPortType>(new V3ClientPortFactory<PIXConsumerPortType>(PIXConsumerPortType.class, true)));
	}
	
	/**
	 * Borrows a port from the pool registered for clazz and logs the pool counters afterwards;
	 * returns null without borrowing when clazz is null or unregistered, and any exception from
	 * the pool propagates to the caller.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends V3WSPortType> T createPooledPort(Class<T> clazz) throws Exception {
		T ret = null;
		
		if (clazz != null && WS_PORT_POOL.containsKey(clazz)) {
			V3ClientPortPool<T> pool = (V3ClientPortPool<T>)WS_PORT_POOL.get(clazz);
			ret = pool.borrowObject();
			logger.info(CommandUtils.currentTime() + ": A new Port of Type "+clazz.getSimpleName()+" borrowed");
			logger.info(CommandUtils.currentTime() + ": Pool status: " + toString(pool));
		}
		return ret;
	}
	
	/**
	 * The port goes to whichever pool clazz selects, so callers must pass the same class they
	 * borrowed with; a null or unregistered class silently drops the port.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends V3WSPortType> void returnPooledPort(Class<T> clazz, T port) throws Exception {
		
		if (clazz != null && WS_PORT_POOL.containsKey(clazz)) {
			V3ClientPortPool<T> pool = (V3ClientPortPool<T>)WS_PORT_POOL.get(clazz);
			pool.returnObject(port);
			logger.info(CommandUtils.currentTime() + ": A Port of Type "+clazz.getSimpleName()+" was returned");
			logger.info(CommandUtils.currentTime() + ": Pool status: " + toString(pool));
		}
		
	}
	
	/**
	 * For example, PIXConsumerPortType.class with addressing true runs createPIXConsumerService to
	 * get a fresh Service, then asks it for PIXConsumer_Port_Soap12 with addressing; classes
	 * without a supplier give null.
	 */
	public static <T> T createPort(Class<T> clazz, boolean addressing) {
		T ret = null;
		
		if (clazz != null && SERVICE_SUPPLIER_MAP.containsKey(clazz)) {
			Service service = SERVICE_SUPPLIER_MAP.get(clazz).get();
			ret = createPort(clazz, service, addressing);
		}
		
		return ret;
	}
	
	/**
	 * With addressing, AddressingFeature(true, true) enables WS-Addressing and marks it required;
	 * a registered clazz with a null service throws a NullPointerException at getPort.
	 */
	public static <T> T createPort(Class<T> clazz, Service service, boolean addressing) {
		T ret = null;
		
		if (clazz != null && QNAME_MAP.containsKey(clazz)) {
			if (addressing) {
				ret = service.getPort(QNAME_MAP.get(clazz), clazz, new AddressingFeature(true, true));
			} else {
				ret = service.getPort(QNAME_MAP.get(clazz), clazz);
			}
		}
		
		return ret;
	}
	
	// Builds a summary of the pool's statistics for logging.
	public static String toString(V3ClientPortPool<?> pool) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("maxTotal=");
		builder.append(pool.getMaxTotal());
		
		builder.append(", borrowedCount=");
		builder.append(pool.getBorrowedCount());
		
		builder.append(", returnedCount=");
		builder.append(pool.getReturnedCount());
		
		builder.append(", createdCount=");
		builder.append(pool.getCreatedCount());
		
		builder.append(", destroyedCount=");
		builder.append(pool.getDestroyedCount());
		
		builder.append(", destroyedByEvictorCount=");
		builder.append(pool.getDestroyedByEvictorCount());
		
		builder.append(", destroyedByBorrowValidationCount=");
		builder.append(pool.getDestroyedByBorrowValidationCount());
		
		builder.append(", activeTimes=");
		builder.append(pool.getMeanActiveTimeMillis());
		
		builder.append(", idleTimes=");
		builder.append(pool.getMeanIdleTimeMillis());
		
		builder.append(", waitTimes=");
		builder.append(pool.getMaxWaitMillis());
		
		return builder.toString();
	}
}
