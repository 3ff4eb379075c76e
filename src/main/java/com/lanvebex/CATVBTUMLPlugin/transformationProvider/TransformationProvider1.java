/*
 * Builds the Transformation for descriptors whose id is exactly "CATVBTUMLPlugin.transformation",
 * and reports a context status for any descriptor.
 */
package com.lanvebex.CATVBTUMLPlugin.transformationProvider;

import com.ibm.xtools.transform.core.AbstractTransform;
import com.ibm.xtools.transform.core.AbstractTransformationProvider;
import com.ibm.xtools.transform.core.ITransformContext;
import com.ibm.xtools.transform.core.ITransformationDescriptor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TransformationProvider1 extends AbstractTransformationProvider{
    @Override
    public AbstractTransform createTransformation(ITransformationDescriptor d) {
        // The match is exact and case-sensitive; a null id from the descriptor would throw
        // NullPointerException here.
        if(d.getId().equals("CATVBTUMLPlugin.transformation")){
            return new Transformation(d);
        }
        // Any other id gets no transform, so callers receive null.
        return null;
    }

    @Override
  public IStatus validateContext(ITransformationDescriptor d, ITransformContext context) {
    if(d.getId().equals("CATVBTUMLPlugin.transformation")){
      // Context is valid for this transformation
      return new Status(IStatus.OK, "CATVBTUMLPlugin", IStatus.INFO, "Context is valid", null);
    }
    // Other ids also get severity OK; only the message differs.
    return new Status(IStatus.OK, "CATVBTUMLPlugin", IStatus.INFO, "your error message goes here", null);
  }
}
