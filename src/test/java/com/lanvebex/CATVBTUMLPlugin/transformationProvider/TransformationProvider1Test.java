/*
 * Checks TransformationProvider1 against descriptors that differ only in id. It creates a
 * Transformation only for "CATVBTUMLPlugin.transformation" and null otherwise. validateContext
 * reports OK for both ids, whatever the context, with a different message for each id.
 */
package com.lanvebex.CATVBTUMLPlugin.transformationProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

import com.ibm.xtools.transform.core.ITransformationDescriptor;

public class TransformationProvider1Test
{
	/**
	 * A minimal descriptor whose only behaviour is returning the given id.
	 */
	private static ITransformationDescriptor descriptor(final String id)
	{
		return new ITransformationDescriptor()
		{
			public String getId()
			{
				return id;
			}
		};
	}

	@Test
	public void createsTheTransformationForItsIdOnly()
	{
		TransformationProvider1 l_provider = new TransformationProvider1();
		assertTrue(l_provider.createTransformation(descriptor("CATVBTUMLPlugin.transformation")) instanceof Transformation);
		assertNull(l_provider.createTransformation(descriptor("other.transformation")));
	}

	@Test
	public void validatesEveryContextWithAMessageById()
	{
		TransformationProvider1 l_provider = new TransformationProvider1();
		// A null context is accepted and still gives OK.
		IStatus l_status = l_provider.validateContext(descriptor("CATVBTUMLPlugin.transformation"), null);
		assertEquals(IStatus.OK, l_status.getSeverity());
		assertEquals("Context is valid", l_status.getMessage());
		IStatus l_other = l_provider.validateContext(descriptor("other.transformation"), null);
		assertEquals(IStatus.OK, l_other.getSeverity());
		assertEquals("your error message goes here", l_other.getMessage());
	}
}
