/*
 * Tests WSPortCreator against the services made by WSServiceCreator. For each of five port types,
 * it checks that the created port has the type's interface, uses the SOAP 1.2 HTTP binding, and
 * has the addressing feature on exactly when asked. It also checks that a class that is not a port
 * type yields null, and that pooled ports are kept per type: a returned port is handed out again
 * for the same type.
 */
package com.lanbelor.hl7v3.clients;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.hl7v3.ws.pdqsupplier.PDQSupplierPortType;
import com.lanbelor.hl7v3.ws.peconsumer.PEConsumerPortType;
import com.lanbelor.hl7v3.ws.pixconsumer.PIXConsumerPortType;
import com.lanbelor.hl7v3.ws.pixmanager.PIXManagerPortType;
import com.lanbelor.hl7v3.ws.xcpdgateway.RespondingGatewayPortType;
import com.lanbelor.hl7v3.wsdl.V3WSPortType;

import com.sun.xml.ws.api.WSBinding;

import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.soap.AddressingFeature;
import jakarta.xml.ws.soap.SOAPBinding;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class WSPortCreatorTest
{
	private static final List<Class<? extends V3WSPortType>> PORT_TYPES = List.of(PDQSupplierPortType.class,
			PIXManagerPortType.class, PIXConsumerPortType.class, RespondingGatewayPortType.class, PEConsumerPortType.class);

	@Test
	void createsASoap12PortOfEveryTypeWithAndWithoutAddressing()
	{
		List<Supplier<jakarta.xml.ws.Service>> services = List.of(WSServiceCreator::createPDQSupplierService,
				WSServiceCreator::createPIXManagerService, WSServiceCreator::createPIXConsumerService,
				WSServiceCreator::createRespondingGatewayService, WSServiceCreator::createPEConsumerService);
		for (int i = 0; i < PORT_TYPES.size(); i++)
		{
			Class<? extends V3WSPortType> type = PORT_TYPES.get(i);
			for (boolean addressing : new boolean[] { true, false })
			{
				// The same service type is created fresh for both addressing values.
				Object port = WSPortCreator.createPort(type, services.get(i).get(), addressing);
				assertTrue(type.isInstance(port), type.getSimpleName());
				BindingProvider bp = (BindingProvider) port;
				assertEquals(SOAPBinding.SOAP12HTTP_BINDING, bp.getBinding().getBindingID());
				// The JAX-WS RI WSBinding is needed to ask whether a feature is enabled; the plain
				// Binding interface cannot do that.
				assertEquals(addressing, ((WSBinding) bp.getBinding()).isFeatureEnabled(AddressingFeature.class),
						type.getSimpleName());
			}
		}
		// The overload without a service; String is no port type, so null comes back.
		assertNull(WSPortCreator.createPort(String.class, false));
	}

	@Test
	void pooledPortIsBorrowedFromAndReturnedToItsOwnPool() throws Exception
	{
		// Borrows from the PIXManagerPortType pool, creating a port when none is idle.
		PIXManagerPortType first = WSPortCreator.createPooledPort(PIXManagerPortType.class);
		assertNotNull(first);
		WSPortCreator.returnPooledPort(PIXManagerPortType.class, first);
		// the idle port is handed out again, while another type gets a port of its own
		assertTrue(first == WSPortCreator.createPooledPort(PIXManagerPortType.class));
		PDQSupplierPortType other = WSPortCreator.createPooledPort(PDQSupplierPortType.class);
		assertTrue(other instanceof PDQSupplierPortType);
		// Both ports go back to their pools, so the pools end with idle ports rather than missing
		// ones.
		WSPortCreator.returnPooledPort(PDQSupplierPortType.class, other);
		WSPortCreator.returnPooledPort(PIXManagerPortType.class, first);
	}
}
