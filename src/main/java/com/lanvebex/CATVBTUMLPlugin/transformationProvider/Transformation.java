package com.lanvebex.CATVBTUMLPlugin.transformationProvider;

import com.ibm.xtools.transform.core.ITransformationDescriptor;
import com.ibm.xtools.transform.core.RootTransform;
import com.ibm.xtools.transform.uml2.UMLKindTransform;

public class Transformation extends RootTransform {
    //--- Constructors
    public Transformation( ITransformationDescriptor d ) {
        // Initialize RootTransform superclass
        super( d );

        // One UML kind transform is built from the same descriptor and registered before the setup
        // steps, so the rules added later attach to an already registered child.
        UMLKindTransform uml_transform_0 = new UMLKindTransform( d );
        initialize( uml_transform_0, false );

        //Setup my initialize method
        setupInitialize();

        //Setup my finalize method
        setupFinalize();

        // Domain rules go onto that registered child, after setup has run.
        addUMLRules( uml_transform_0 );

    }

    //--- Setup Initialize and Finalize rules in this method
    private void setupInitialize(){
  
    }

    private void setupFinalize(){
  
    }

    //--- Rules added from domains are encapsulated below
    private void addUMLRules( UMLKindTransform uml_transform_0 ) {
    	
    }
}
