/*
 * Builds, checks and exports a UML model that mirrors an XML description made of CATXMLNode trees,
 * and keeps the model in a .emx file under the framework folder of a workspace project.
 * CreateBlankModel writes an empty model with an "Imported" package. CreateStructure then adds the
 * framework package with its "Main" class diagram, plus one prerequisite package per other PACKAGE
 * node. CreateClass reopens the file and adds the framework classes, indexes, attributes and
 * diagram nodes and edges. CheckXMLModel validates the framework package, and BuildXMLModel turns
 * a package back into XML and streams it to a .DMC file. The methods share model[0], modelfile[0]
 * and _ImportedPackage on one instance, plus the static lisClas/lisNode pair that maps class names
 * to diagram nodes.
 */
package com.lanvebex.CATVBTUMLPlugin;

import com.lanvebex.catjsystem.CATXMLNode;
import com.ibm.xtools.emf.msl.ResourceSetModifyOperation;
import com.ibm.xtools.modeler.UMLModeler;
import com.ibm.xtools.presentation.services.layout.ILayoutNodesProvider;
import com.ibm.xtools.uml.ui.diagram.IUMLDiagramHelper;
import com.ibm.xtools.umlnotation.UMLDiagramKind;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.Generalization;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.VisibilityKind;

/**
 * Holds no state beyond the fields below, so the same instance has to run CreateBlankModel and
 * then CreateStructure: the latter uses model[0] and _ImportedPackage as the former left them, and
 * does not reopen the file.
 */
public class CATVBTUMLNewModel
{
	/**
	 * Name of the workspace project that holds the model; the project is created and opened on
	 * demand by CreateBlankModel and getModel.
	 */
	private String _workspaceName;
	/**
	 * Framework name, used several ways: as the model name, as the name of the framework package
	 * inside the model, as the folder and base name of the .emx file, and as the base name of the
	 * exported .DMC file.
	 */
	private String _frameworkName;
	/**
	 * Set by CreateStructure and CreateClass just before their anonymous operations run, so those
	 * operations can walk the XML tree through this field.
	 */
	private CATXMLNode _RootXML = null;
    /**
     * One-element holder for the filesystem path of the .emx file; the workspace runnables write
     * it and the model calls that follow read it.
     */
    final String[] modelfile = new String[1];
    /**
     * One-element holder for the open model; CreateBlankModel fills it with a new model, getModel
     * with the model reopened from disk, and every other method reads index 0.
     */
    final Model[] model = new Model[1];
    /**
     * The "Imported" package that owns one nested package per prerequisite; only CreateBlankModel
     * assigns it directly, and FindClassInModel fetches it from the model by name when it is still
     * null.
     */
    private Package _ImportedPackage;
	/**
	 * Static, so shared by every instance: entry i is the class name whose diagram node is entry i
	 * of lisNode; the two lists only stay aligned because every add to one is paired with an add
	 * to the other.
	 */
	static List lisClas = null;
	/**
	 * Diagram nodes matching lisClas by position; CreateClass reuses a node found here instead of
	 * drawing the same class twice. Both lists are created only in CreateBlankModel, so that
	 * method has to have run once in the JVM before CreateClass.
	 */
	static List lisNode = null;
		
	/**
	 * Leaves both names null; methods that locate the project, the model file or the framework
	 * package need the two-argument constructor.
	 */
	public CATVBTUMLNewModel()
	{
	}
		
	/**
	 * Stores the project and framework names; nothing is opened or checked until a method runs.
	 */
	public CATVBTUMLNewModel(String Workspacename,String FrameworkName)
	{
		this._workspaceName = Workspacename;
		this._frameworkName = FrameworkName;
	}
	     
    /**
     * Works in two steps: a workspace runnable prepares the project and removes any older .emx,
     * then an editing-domain operation creates, names, profiles and saves the new model. A failure
     * in either step is shown in a dialog, the model is closed and a RuntimeException carrying the
     * cause is thrown.
     */
    public void CreateBlankModel()
    {
    	
    	// Clears the shared name/node lists so positions from a previous diagram cannot point at
    	// nodes that belong to the model being replaced.
    	if (lisClas==null)
		{
			lisClas = new ArrayList();
		}
		else
		{
			lisClas.clear();
		}
    	
		if (lisNode==null)
		{
			lisNode = new ArrayList();
		}
		else
		{
			lisNode.clear();
		}
		
       	try 
       	{
            // Runs the project and file steps as one workspace operation; it finishes before the
            // model is created below, so modelfile[0] is already set when the next step reads it.
            ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() 
            {
                public void run(IProgressMonitor monitor) throws CoreException 
                {
                	
                	IProject project = (ResourcesPlugin.getWorkspace().getRoot()).getProject(_workspaceName);
                    // A project that exists but is closed still has to be opened; open is called
                    // in both cases.
                    if (!project.exists()) project.create(monitor);
                    project.open(monitor);
                    
                    // The same path string is built in getModel, so both methods reach the same
                    // file; for framework "ABC" it reads "ABC//PublicInterfaces//ABC.emx" inside
                    // the project.
                    final IFile file = project.getFile(_frameworkName+"//PublicInterfaces//"+_frameworkName+".emx");
                    // Removes the previous model file with force=true so createModel below starts
                    // from an empty model rather than meeting an existing file.
                    if (file.exists()) file.delete(true, monitor);
                    // getLocation turns the workspace file into a filesystem path, which is what
                    // UMLModeler.createModel receives.
                    modelfile[0] = file.getLocation().toOSString();                    
                }
            }, new NullProgressMonitor());
            // Model changes are made through UMLModeler's editing domain inside a
            // ResourceSetModifyOperation; the string is only the operation's label.
            UMLModeler.getEditingDomain().run(new ResourceSetModifyOperation("diagram") 
            {
                protected void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
                {
                	try
                    {
						model[0] = UMLModeler.createModel(modelfile[0]);
                        model[0].setName(_frameworkName);                        
                        // The "Imported" package is created with the UML Package metaclass and
                        // kept in _ImportedPackage; CreateStructure nests each prerequisite
                        // package under it.
                        _ImportedPackage = model[0].createNestedPackage("Imported",UMLFactory.eINSTANCE.getUMLPackage().getPackage());
                        
                        // Same profile URI as CreateStructure; applying it on "Imported" makes the
                        // RADE_Enovia stereotypes applicable to the classes later created in the
                        // prerequisite packages.
                        URI uri = URI.createURI("pathmap://DMC_PROFILES/RADE_Enovia.epx");
                        Profile myProfile = UMLModeler.openProfile(uri);
                        _ImportedPackage.applyProfile(myProfile);

                        // Saving here leaves a valid file on disk even if CreateStructure is never
                        // called.
                        UMLModeler.saveModel(model[0]);
                    }
                	catch (IOException e)
                	{
                		// Checked exceptions leave execute only as InvocationTargetException; the
                		// outer catch unwraps them again with getCause.
                		printDebugStackTrace("Error", e);//$NON-NLS-1$
                		throw new InvocationTargetException(e);
                    }
                	catch (Throwable e)
                	{
                		// Any other throwable is wrapped the same way, so the outer handler sees
                		// one exception type with the real failure as its cause.
                		printDebugStackTrace("Error", e);//$NON-NLS-1$
                        throw new InvocationTargetException(e);
                    }
                }
            }, new NullProgressMonitor());
        } 
       	catch (Exception e) 
       	{           		
            // A second dialog is shown here for the same failure after the inner handler's dialog,
            // when the failure came from the model step.
            printDebugStackTrace("Error", e);//$NON-NLS-1$
            // Closes whatever model[0] holds; when the failure happened in the workspace step,
            // that is the model of an earlier call or null.
            UMLModeler.closeModel(model[0]);
            // Rethrows only the cause; for the wrapped exceptions above that is the original
            // IOException or throwable.
            throw new RuntimeException(e.getCause());
        }    
    }
    
    /**
     * Makes two passes over the PACKAGE children of Root inside one editing-domain operation. The
     * first pass creates the framework package with its diagram, plus each prerequisite package
     * with its classes and attributes. The second pass adds the SuperName generalizations, so a
     * superclass may sit in any prerequisite package, including one that comes later in the XML.
     * The CLASS children of the framework package are not read here; CreateClass creates them.
     */
    public void CreateStructure(CATXMLNode Root)
    {
		this._RootXML = Root;       	
       	try 
       	{
            UMLModeler.getEditingDomain().run(new ResourceSetModifyOperation("diagram")
            {
                protected void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
                {        			
        			// Children that are not PACKAGE nodes are passed over; only their tag is read.
        			for (Enumeration l_packageEnum = _RootXML.getChildren(); l_packageEnum.hasMoreElements();)
        			{
        				CATXMLNode l_packageNode = (CATXMLNode)l_packageEnum.nextElement();
        				if (l_packageNode.getTag().compareTo("PACKAGE")==0)
        				{
        					String l_packageName = l_packageNode.getAttributeValue("Name");
        					// The Name attribute is compared without a null check here, so each
        					// PACKAGE node reaching this point is expected to carry one; the
        					// second pass, by contrast, skips nameless packages.
        					if (l_packageName.equals(_frameworkName))
        					{
        						//UMLPackage
                                Package l_applicationPackage = model[0].createNestedPackage(l_packageName, UMLFactory.eINSTANCE.getUMLPackage().getPackage());
                                
                                // Create the main class diagram
                                IUMLDiagramHelper umlDiagramHelper = UMLModeler.getUMLDiagramHelper();
                                // getNamespace of the new package is the model itself, so the
                                // "Main" diagram belongs to the model; CreateClass looks it up
                                // through the same namespace call.
                                Diagram diagram = umlDiagramHelper.createDiagram(l_applicationPackage.getNamespace(), UMLDiagramKind.CLASS_LITERAL);
                                diagram.setName("Main");
                                
                                try
                                {
                                	URI uri = URI.createURI("pathmap://DMC_PROFILES/RADE_Enovia.epx");
                                	Profile myProfile = UMLModeler.openProfile(uri);                            	
                                	// The profile is applied to the framework package before the
                                	// stereotype is looked up, which makes RADE_Package applicable
                                	// on the next lines.
                                	l_applicationPackage.applyProfile(myProfile);
                                	UMLModeler.saveModel(model[0]);
                                    
                                    //Setting the RADE_Package alias of the Package
                                    Stereotype l_packageStereotype = l_applicationPackage.getApplicableStereotype("RADE_Enovia::RADE_Package");
                                    // An empty Alias falls back to the package name: Name "ABC"
                                    // with Alias "" stores alias "ABC", while Alias "X" stores
                                    // "X". Alias is read without a null check.
                                    if (l_packageNode.getAttributeValue("Alias").length()==0)
                                    {
                                        l_applicationPackage.setValue(l_packageStereotype, "RADE_PackageAlias", l_packageName);
                                    }   
                                    else
                                    {
                                        l_applicationPackage.setValue(l_packageStereotype, "RADE_PackageAlias", l_packageNode.getAttributeValue("Alias"));                            	
                                    }
                                }
                                catch (IOException e)
                                {
                                	// Failures while applying the profile or setting the alias
                                	// leave execute as InvocationTargetException and reach the
                                	// outer handler.
                                	printDebugStackTrace("ERROR - applying profile", e);//$NON-NLS-1$
                            		throw new InvocationTargetException(e);

                                }
                                catch (Exception e)
                                {
                                	printDebugStackTrace("ERROR - applying profile", e);//$NON-NLS-1$
                            		throw new InvocationTargetException(e);
                                }
                            }
        					else
        					{
        						// Each non-framework package becomes a child of "Imported", where
        						// the profile applied by CreateBlankModel makes RADE_Class
        						// applicable to its classes.
        						Package l_prereqPackage = _ImportedPackage.createNestedPackage(l_packageName, UMLFactory.eINSTANCE.getUMLPackage().getPackage());
        						//creating the classes
        						for(Enumeration l_enumClass = l_packageNode.getChildren(); l_enumClass.hasMoreElements();)
        						{
        							CATXMLNode l_nodeClass = (CATXMLNode)l_enumClass.nextElement();
        							if (l_nodeClass.getTag().compareTo("CLASS")==0)
        							{
        								// false keeps the class concrete; its name comes straight
        								// from the XML Name attribute.
        								Class l_class = l_prereqPackage.createOwnedClass(l_nodeClass.getAttributeValue("Name"), false);
        								//Applyng Stereotype to Class
        								Stereotype l_classStereotype = l_class.getApplicableStereotype("RADE_Enovia::RADE_Class");
	                                    l_class.applyStereotype(l_classStereotype);
	                                    // The alias tag takes the Alias attribute as it is, with
	                                    // no fallback to the class name as the framework package
	                                    // has.
	                                    l_class.setValue(l_classStereotype, "RADE_ClassAlias", l_nodeClass.getAttributeValue("Alias"));
	                                    for(Enumeration l_enumAttribut = l_nodeClass.getChildren(); l_enumAttribut.hasMoreElements();)
	                                    {
	                                    	CATXMLNode l_nodeAttribut = (CATXMLNode)l_enumAttribut.nextElement();
	                                    	// Only ATTRIBUT children of a class become properties;
	                                    	// other tags under the class are ignored.
	                                    	if (l_nodeAttribut.getTag().compareTo("ATTRIBUT")==0)
	                                    	{
		                                    	// The property is created with no type and the UML
		                                    	// Property metaclass; only its name and visibility
		                                    	// come from the XML.
		                                    	Property l_property = l_class.createOwnedAttribute(l_nodeAttribut.getAttributeValue("Name"), null, UMLFactory.eINSTANCE.getUMLPackage().getProperty());
	                                    		String l_attributVisibility = l_nodeAttribut.getAttributeValue("Visibility");
	                                    		// Only the exact strings "Public", "Protected" and
	                                    		// "Private" change visibility; any other value, or
	                                    		// none, leaves the property as created.
	                                    		if (l_attributVisibility != null)
	                                    		{
		                                    		if (l_attributVisibility.equals("Public"))
		                                    		{
		                                    			l_property.setVisibility(VisibilityKind.PUBLIC_LITERAL);
		                                    		}
		                                    		else if (l_attributVisibility.equals("Protected"))
		                                    		{	
		                                    			l_property.setVisibility(VisibilityKind.PROTECTED_LITERAL);
		                                    		}
		                                    		else if (l_attributVisibility.equals("Private"))
		                                    		{
		                                    			l_property.setVisibility(VisibilityKind.PRIVATE_LITERAL);	                                    			
		                                    		}	
	                                    		}
                                    		}	
	                                    }
	                                }						
        						}  
        					}
        				}    				
        			}
        			
                    //creating the generalizations
        			for (Enumeration l_packageEnum = _RootXML.getChildren(); l_packageEnum.hasMoreElements();)
        			{
        				CATXMLNode l_packageNode = (CATXMLNode)l_packageEnum.nextElement();
        				if (l_packageNode.getTag().compareTo("PACKAGE")==0)
        				{
        					String l_packageName = l_packageNode.getAttributeValue("Name");
        					// Skips both nameless packages and the framework package, whose
        					// classes do not exist yet at this stage.
        					if(l_packageName != null && !l_packageName.equals(_frameworkName))
        					{
        						// Looks the package up again by name under "Imported"; a package
        						// absent from the model is passed over.
        						Package l_createdPackage = _ImportedPackage.getNestedPackage(l_packageName);
        						if (l_createdPackage != null)
        						{
        							for(Enumeration l_enumClass = l_packageNode.getChildren(); l_enumClass.hasMoreElements();)
        							{
        								CATXMLNode l_nodeClass = (CATXMLNode)l_enumClass.nextElement();
        								if (l_nodeClass.getTag().compareTo("CLASS")==0)
        								{
        									// getMember finds the class created in the first pass
        									// by its XML name; the cast assumes the member found
        									// is a Class.
        									Class l_class = (Class)l_createdPackage.getMember(l_nodeClass.getAttributeValue("Name"));
        									if (l_class != null)
                    			        	{
                    			        		String l_superClassName = l_nodeClass.getAttributeValue("SuperName");
                    			                // A missing or empty SuperName means no
                    			                // generalization; for example SuperName "" on class
                    			                // B adds nothing.
                    			                if (l_superClassName != null && l_superClassName.length()>0)
                    			                {
                    			                	// Searches every package under "Imported", so B in
                    			                	// package P1 can extend A declared in package P2
                    			                	// after it; a name found nowhere is skipped without
                    			                	// error.
                    			                	Class l_superClass = FindClassInModel(l_superClassName);
                        			                if (l_superClass != null)
                        			                {
                        			                	l_class.createGeneralization(l_superClass);
                        			                }                	            			                
                    			                }  		                                        				                	
                    			        	}	
        								}
        							}			
        						}		
        					}
        				}
        			}
                }
            }, new NullProgressMonitor());       
        } 
       	catch (Exception e)
       	{
       		// Errors from either pass arrive here as InvocationTargetException; the model is
       		// closed and the cause rethrown unchecked.
       		printDebugStackTrace("ERROR", e);//$NON-NLS-1$
       		UMLModeler.closeModel(model[0]);
       		throw new RuntimeException(e.getCause());
        }
    }
    
    /**
     * Scans the packages nested in "Imported" in their list order and returns the first member
     * with the given name, or null when none has it; the framework package is not searched.
     * Falling back to getOwnedMember("Imported") lets an instance that only called getModel use
     * this lookup.
     */
    public Class FindClassInModel(String Name)
	{
		if (_ImportedPackage == null)
			_ImportedPackage = (Package)model[0].getOwnedMember("Imported");
		EList l_nestedPackages = _ImportedPackage.getNestedPackages();
        for (Iterator l_iteratorPackage = l_nestedPackages.iterator(); l_iteratorPackage.hasNext();)
        {
        	Package l_package = (Package)l_iteratorPackage.next();
        	// The member may be any named element; the cast below assumes that a name found here
        	// belongs to a Class.
        	Object l_object = l_package.getMember(Name);
        	if(l_object != null)
        	{
        		return (Class)l_object;
        	}        		  	
        }
        return null;
	}
    
    /**
     * Looks only in the framework package, by member name, with no stereotype test, so a
     * RADE_Index class with that name is returned as well. The framework package has to exist in
     * model[0].
     */
    public Class FindClassInPackage(String Name)
	{
		Package l_framePackage = (Package)model[0].getOwnedMember(_frameworkName);
		Object l_object = l_framePackage.getMember(Name);
        if(l_object != null)
        {
        	return (Class)l_object;
        }        
        return null;
	}    
    
    /**
     * Walks the owned elements of the framework package and returns the first Class that has
     * RADE_Class applied and exactly the given name; indexes and other elements are passed over,
     * and null is returned when nothing matches.
     */
    public Class FindClassInAllPackage(String Name)
	{
		Package l_package =  (Package)model[0].getOwnedMember(_frameworkName);		
        EList pckClassList =l_package.getOwnedElements();        
        for (Iterator i = pckClassList.iterator();i.hasNext();)
		{
        	EObject pckobject = (EObject)i.next(); 
        	if (pckobject instanceof Class)
        	{
        		Class l_pckClass = (Class)pckobject;    
        		
        		// Test if Class is a RADE_Class with the searched name
        		Stereotype l_classStereotype = l_pckClass.getApplicableStereotype("RADE_Enovia::RADE_Class");
         		if (l_pckClass.isStereotypeApplied(l_classStereotype))
        		{	
         			// compareTo is case-sensitive, so "Part" does not match a class named "part".
         			if (Name.compareTo(l_pckClass.getName())==0)
        				return l_pckClass;         			
        		}       			
        	} 
		}        
        return null;
	}
    
    /**
     * Returns the owned Property of cClass whose name equals sAtt. When allHier is 1 and nothing
     * matches, it repeats the search one level up, still with 1, so the walk continues until a
     * match or a class with no superclass. Example: index attribute "Id", class B extends A, and A
     * owns "Id" gives A's property. Any other allHier value limits the search to cClass.
     */
    public EObject findAttInClass(String sAtt,Class cClass,int allHier)
    {
    	EList attributList =cClass.getOwnedElements();
		if (attributList.size()!=0)
		{
			//Search the attribut among the properties of the class
    		for (Iterator iAtt = attributList.iterator();iAtt.hasNext();)
    		{
    			EObject attObject = (EObject)iAtt.next();
                if (attObject instanceof Property)
                {
                	Property attProperty = (Property)attObject;
                	String sAttName = attProperty.getName();
            		// Exact, case-sensitive comparison of the property name against the requested
            		// one.
            		if (sAttName.compareTo(sAtt)==0) 
    					return attObject;
                }
    		}
		}
		// Search the name in the inheritance, only through the first superclass
		if (allHier==1)
		{
			EList listSuperClass = cClass.getSuperClasses();
			for (Iterator iSuperClass = listSuperClass.iterator();iSuperClass.hasNext();)
    		{
    			Class cSuperClass = (Class)iSuperClass.next();
    			return findAttInClass(sAtt,cSuperClass,1);
    		}		
		}
    	
		return null;
    }
    
    /**
     * Reloads the model, then checks every class in the framework package, or in the FrameworkName
     * package when that argument is not null. rc only rises, from 0 to 1 for a warning or 2 for an
     * error, and each finding adds one line to compilMessage. Returns 0 when the package is clean
     * or the user accepts the warnings, and -1 in every other case.
     */
    public int CheckXMLModel(String FrameworkName)
    {
    	String compilMessage = "";
    	int rc = 0; //0:OK - 1:Warning - 2:Error - -1:Cancel    	
    	// Reopens the model from disk, so the checks see the saved model rather than a model[0]
    	// left by an earlier call.
    	getModel();  //Reading Model  
    	
    	Package l_package = null;
    	if (FrameworkName == null)
    		l_package = (Package) model[0].getOwnedMember(_frameworkName);
    	else
    		l_package = (Package) model[0].getOwnedMember(FrameworkName);
        if (l_package==null)
        {
        	compilMessage = compilMessage + "ERROR: No package can be found\n";
        	// A missing package ends the check at once with -1 and shows no dialog.
        	return -1;
        }
        
        EList pckClassList =l_package.getOwnedElements();        
        for (Iterator i = pckClassList.iterator();i.hasNext();)
		{
        	EObject pckobject = (EObject)i.next(); 
        	if (pckobject instanceof Class)
        	{
        		Class l_pckClass = (Class)pckobject; 
		
        		// checks: Class names
        		String sClasName = l_pckClass.getName();
        		// An empty class name is an error, but the class still goes through the remaining
        		// checks.
        		if (sClasName.compareTo("")==0)
        		{
        			if (rc<2) rc=2;
        			compilMessage = compilMessage + "ERROR: A class or index has no name\n";
        		}
        	
        		// Test if Class is a RADE_Class
        		Stereotype l_classStereotype = l_pckClass.getApplicableStereotype("RADE_Enovia::RADE_Class");
         		// Classes with RADE_Class are checked as entities; every other class goes to the
         		// else branch below, which accepts RADE_Index and flags everything else.
         		if (l_pckClass.isStereotypeApplied(l_classStereotype))
        		{	
            		// A RADE_Class must not also be a RADE_Index
            		Stereotype l_indexStereotype = l_pckClass.getApplicableStereotype("RADE_Enovia::RADE_Index");
                    if (l_pckClass.isStereotypeApplied(l_indexStereotype))
        			{   
            			if (rc<2) rc=2;
            			compilMessage = compilMessage + "ERROR: Class "+sClasName+" is also an index, it can't be.\n";	
            			// continue skips all other checks for a class that is both RADE_Class and
            			// RADE_Index, so it reports this one error only.
            			continue;
        			}	                                                	
                	// checks: Class aliases
                    String l_classAlias = (String)l_pckClass.getValue(l_classStereotype, "RADE_ClassAlias");
	        		// An empty alias only raises rc to 1, so on its own it yields the warning
	        		// dialog rather than the error dialog.
	        		if (l_classAlias.compareTo("")==0)
	        		{
	        			if (rc<1) rc=1;
	        			compilMessage = compilMessage + "WARNING: Class "+sClasName+" has no alias name.\n";
	        		}  			
	        		
	        		// checks: Class lengths
	        		if (sClasName.length()>=24)
	        		{
	        			if (rc<2) rc=2;
	        			compilMessage = compilMessage + "ERROR: Class name "+sClasName+" exceeds 23 characters.\n";
	        		}
	        		
	        		// checks: Class associated tables
	        		String sClassTable = (String)l_pckClass.getValue(l_classStereotype, "RADE_ClassTable");
	        		// The table tag has to be non-empty and begin with "Table ": "Table X" passes,
	        		// while "X" and "" each give an error.
	        		if (sClassTable.compareTo("")==0)
	        		{
	        			if (rc<2) rc=2;
	        			compilMessage = compilMessage + "ERROR: Class "+sClasName+" has no table name associated.\n";
	        		}
	        		else 
	        		{
	        			if (!sClassTable.startsWith("Table "))
	        			{
	        				if (rc<2) rc=2;
	        				compilMessage = compilMessage + "ERROR: Associated table of "+sClasName+" doesn't start with \"Table \" string.\n";
	        			}	        			
	        		}
	        		  		
	        		// checks: Class derivations
	        		EList l_listSuperClass = l_pckClass.getSuperClasses();
	        		// More than one superclass is an error, yet the loop below still checks every
	        		// superclass.
	        		if (l_listSuperClass.size()>1)
	        		{	        	
	        			if (rc<2) rc=2;
	        			compilMessage = compilMessage + "ERROR: Class "+sClasName+" is derived from several classes.\n";	        			
	        		}
	        		
	    			for (Iterator isuperclass = l_listSuperClass.iterator();isuperclass.hasNext();)
	        		{
						Class l_superClass = (Class)isuperclass.next();
						// checks: Class derivations cannot be derived
				        EnumerationLiteral enumDerivFather = (EnumerationLiteral)l_superClass.getValue(l_classStereotype, "RADE_ClassCAADerivable");
				        String  sCAADerivableFather = enumDerivFather.getName();
	        			if (sCAADerivableFather.compareTo("No")==0) 
	        			{
	        				if (rc<2) rc=2;
	        				compilMessage = compilMessage + "ERROR: Class "+sClasName+" derives "+l_superClass.getName()+", which can't be derived.\n";         			
	        			}
	        	
	        			// checks: Class derivations should be standards
	        			String sSuperClasName = l_superClass.getName();
	        			// Each listed superclass requires a name suffix: a subclass of
	        			// VPMPartMaster passes as "MyPartMaster" and fails as "MyPart".
	        			// Superclasses not listed impose no suffix.
	        			if ( (sSuperClasName.compareTo("VPMItemInstance")==0       &&	 !sClasName.endsWith("ItemInstance")) || 
	        				 (sSuperClasName.compareTo("VPMPartVersion")==0        && !sClasName.endsWith("PartVersion")) ||
	        				 (sSuperClasName.compareTo("VPMPartMaster")==0         && !sClasName.endsWith("PartMaster")) ||
	        				 (sSuperClasName.compareTo("VPMTOCMaster")==0          && !sClasName.endsWith("TOCMaster")) ||
	        				 (sSuperClasName.compareTo("VPMTOCVersion")==0         && !sClasName.endsWith("TOCVersion")) ||
	        				 (sSuperClasName.compareTo("VPMDocSecuredFile")==0     && !sClasName.endsWith("SecuredFile")) ||
	        				 (sSuperClasName.compareTo("VPMDocumentationIteration")==0 && !sClasName.endsWith("Iteration")) ||
	        				 (sSuperClasName.compareTo("VPMDocumentationIterationFormat")==0 && !sClasName.endsWith("Format")) ||
	        				 (sSuperClasName.compareTo("VPMTPDocumentMaster")==0   && !sClasName.endsWith("Master")) ||
	        				 (sSuperClasName.compareTo("VPMDocumentRevision")==0   && !sClasName.endsWith("Revision")) )
	        			{
	        				if (rc<2) rc=2;
	        				compilMessage = compilMessage + "ERROR: Class "+sClasName+" must follow naming rules expected for derived class of  "+sSuperClasName+"\n";         						        				
	        			}
	        		}
	        	
	        		// Only the Property elements owned by the class are checked below; other owned
	        		// elements are passed over.
	        		EList attributList =l_pckClass.getOwnedElements();
	        		for (Iterator iclass = attributList.iterator();iclass.hasNext();)
	        		{
	        			EObject attObject = (EObject)iclass.next(); 
	                    if (attObject instanceof Property)
	                    {
	                    	Property attProperty = (Property)attObject; 
        			
	                    	// checks: attributes names
	                    	String sAttName = attProperty.getName();
	                    	if (sAttName.compareTo("")==0)
		                	{
		                		if (rc<2) rc=2;
		                		compilMessage = compilMessage + "ERROR: Attribut of class "+sClasName+" has no name.\n";
		                	}

	                    	// checks: attributes length
		                	if (sAttName.length()>24)
		                	{
	                			if (rc<2) rc=2;
	                			compilMessage = compilMessage + "ERROR: Attribut name "+sAttName+" of class "+sClasName+" exceeds 24 characters.\n";
	                		}	                	
	        			
	                    
		                	// checks: attributes stereotypes
		                	Stereotype l_attributStereotype = attProperty.getApplicableStereotype("RADE_Enovia::RADE_Attribute");
		                	Stereotype l_attributStereotypeSimple = attProperty.getApplicableStereotype("RADE_Enovia::RADE_AttributeSimple");
		                	Stereotype l_attributStereotypeRelation = attProperty.getApplicableStereotype("RADE_Enovia::RADE_AttributeRelation");
		             
		                	// A valid attribute carries RADE_Attribute together with at least one
		                	// of RADE_AttributeSimple or RADE_AttributeRelation; for example
		                	// RADE_Attribute alone is an error.
		                	if (!attProperty.isStereotypeApplied(l_attributStereotype) || (!attProperty.isStereotypeApplied(l_attributStereotypeSimple) && !attProperty.isStereotypeApplied(l_attributStereotypeRelation)) )
		                	{
		                		if (rc<2) rc=2;
		                		compilMessage = compilMessage + "ERROR: Attribut "+sAttName+" of class "+sClasName+" has no valid RADE stereotype. Need RADE_Attribute with RADE_AttributeSimple or RADE_AttributeRelation\n";
		                	}
		                
		                	// The relation branch is tried first, so an attribute with both the
		                	// simple and the relation stereotype is checked only as a relation.
		                	if ((l_attributStereotypeRelation != null) && (attProperty.isStereotypeApplied(l_attributStereotypeRelation)))  
		                	{        			                
		                		String sClassRelat = (String)attProperty.getValue(l_attributStereotypeRelation,("RADE_AttributeObjectRef"));
		                		if (sClassRelat.compareTo("")==0)
		                		{
		                			if (rc<2) rc=2;
		                			compilMessage = compilMessage + "ERROR: Attribut "+sAttName+" of class "+sClasName+" is a relation but dependency class is not referenced\n";
		                		}
		                		else
		                		{  			                
		                			// The referenced class is searched in the prerequisites, then
		                			// in the framework package, then among framework RADE_Class
		                			// classes; an error is reported only when all three come back
		                			// empty.
		                			Class l_relatClass = FindClassInModel(sClassRelat);
		                			if (l_relatClass == null)
		                			{
		                				l_relatClass = FindClassInPackage(sClassRelat);
		                				if (l_relatClass == null)
		                				{
		                					l_relatClass = FindClassInAllPackage(sClassRelat);
		                				}
		                			}
		                			if (l_relatClass == null)
		                			{
		                				if (rc<2) rc=2;
		                				compilMessage = compilMessage + "ERROR: Attribut "+sAttName+" of class "+sClasName+" is a relation but the dependency class "+sClassRelat+" can not be found\n";
		                			}
		                		}	
		                	}
		                	else if ((l_attributStereotypeSimple != null) && (attProperty.isStereotypeApplied(l_attributStereotypeSimple)))  
		                	{       			                
		                		EnumerationLiteral enumAttType = (EnumerationLiteral)attProperty.getValue(l_attributStereotypeSimple,("RADE_AttributeType"));
		                		String sAttType = null;
		                		if (enumAttType != null)
		                			sAttType = enumAttType.getName();
		                		if (sAttType!=null)
		                		{
		                			// Only STRING... and BINARY... types need a length: an empty
		                			// length is a warning, while "0", "-3" or "abc" is an error
		                			// and "40" passes.
		                			if ((sAttType.startsWith("STRING")) ||  (sAttType.startsWith("BINARY")) )
		                			{
		                				String sAttLength = (String) attProperty.getValue(l_attributStereotypeSimple,("RADE_AttributeLength"));        				        				
		                				if (sAttLength == null || sAttLength.compareTo("")==0) 
		                				{
		                					if (rc<1) rc=1;		                					
			                				compilMessage = compilMessage + "WARNING: Attribut "+sAttName+" of class "+sClasName+" with type "+sAttType+" has no length.\n"; 		                					
		                				}
		                				else 
		                				{
				                			// A non-numeric length is reported as a wrong length.
				                			int iAttLength = 0;
				                			try
				                			{
				                				iAttLength = Integer.parseInt(sAttLength);
				                			}
				                			catch (NumberFormatException e)
				                			{
				                			}
				                			if (iAttLength<=0)
				                			{
				                				if (rc<2) rc=2;
				                				compilMessage = compilMessage + "ERROR: Attribut "+sAttName+" of class "+sClasName+" with type "+sAttType+" has a wrong length "+sAttLength+"\n";
				                			}
		                				}
		                			}		     
		                		}
		                		else
		                		{
		                			// A simple attribute whose type literal is missing is an
		                			// error.
		                			if (rc<2) rc=2;
		                			compilMessage = compilMessage + "ERROR: Attribut "+sAttName+" of class "+sClasName+" has no type\n";
		                		}
		                	}
	                    }
	                }
                }           
                else
                {
                	Stereotype l_indexStereotype = l_pckClass.getApplicableStereotype("RADE_Enovia::RADE_Index");
                    if (l_pckClass.isStereotypeApplied(l_indexStereotype))
                    {
                    	// A missing indexed-class tag is an error, and no lookup or attribute
                    	// check runs for that index.
                    	String sIndexedClass = (String)l_pckClass.getValue(l_indexStereotype, "RADE_IndexIndexedClass");
                    	Class cIndexedClass = null;
                    	if (sIndexedClass == null)
                    	{
            				if (rc<2) rc=2;
            				compilMessage = compilMessage + "ERROR: Index "+l_pckClass.getName()+" indexes no class\n";
                    	}
                    	else
        	        		cIndexedClass = FindClassInModel(sIndexedClass);	        			                    		
        	        	// Indexes search the prerequisites and then the framework package by plain
        	        	// name; FindClassInAllPackage is not tried here.
        	        	if (cIndexedClass == null && sIndexedClass != null)
        	        	{
        	        		cIndexedClass = FindClassInPackage(sIndexedClass);	        			                    		
    	            		if (cIndexedClass == null)
    	            		{
    	            			if (rc<2) rc=2;
    	            			compilMessage = compilMessage + "ERROR: The class "+sIndexedClass+" indexed by "+l_pckClass.getName()+" can not be found\n";
    	            		}
        	        	}
        	        	
        	        	if (cIndexedClass != null)
        	        	{
        	        		EList attributList =l_pckClass.getOwnedElements();
        	        		// An index with no owned elements is an error; otherwise each owned
        	        		// Property has to exist in the indexed class or its superclass chain
        	        		// (see findAttInClass).
        	        		if (attributList.size()==0)
        	        		{
        	        			if (rc<2) rc=2;
        	        			compilMessage =compilMessage+ "ERROR: Index "+l_pckClass.getName()+" must have attributes\n";
        	        		}	
        	        		else
        	        		{
        	        			for (Iterator iAtt = attributList.iterator();iAtt.hasNext();)
    		            		{
            	            		EObject attObject = (EObject)iAtt.next();
        	        				if (attObject instanceof Property)
        	        				{    
        	        					Property attProperty = (Property)attObject;
        		                		String sAttName = attProperty.getName();
        		                		
        		                		if (findAttInClass(sAttName,cIndexedClass,1)==null)
        		                		{
        		                			if (rc<2) rc=2;
        		                			compilMessage = compilMessage + "ERROR: Attribute "+sAttName+" of index "+l_pckClass.getName()+" must exist in indexed class\n";
        		                		}
        	        				}
        		            	}
        	        		}
        	        	}        	        				
                    }
                    else
                    {
                    	// A class with neither stereotype is an error.
                    	if (rc<2) rc=2;
                    	compilMessage = compilMessage + "ERROR: Class "+l_pckClass.getName()+" has no stereotype RADE_Enovia::RADE_Index or RADE_Enovia::RADE_Class\n";
                    }
                }
            }                        
		}
        
        // Errors win over warnings: one error gives the error dialog and -1 whatever warnings were
        // also found. Display.getCurrent() is non-null only on the SWT UI thread, so this method
        // has to run there.
        if (rc==2)
        {
        	compilMessage = compilMessage + "\n\nAt least 1 ERROR found - Command aborted\n";
        	MessageDialog.openError(Display.getCurrent().getActiveShell(),"List of error",compilMessage);
	    	return -1;
        }
        if (rc==1)
        {
        	compilMessage = compilMessage + "\n\nAt least 1 Warning found - Do you want to continu?\n";
        	// The warnings dialog asks a yes/no question; No returns -1 and Yes returns 0.
        	if (!MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),"List of warnings",compilMessage))
        	{
        		return -1;
        	}
        	return 0;
        }
 
        return 0;
    }
    
  //Insert current Model to XML tree
    public boolean BuildXMLModel(CATXMLNode NodeRoot,int selectionmodel, String packageName)
	{	    				
		// Reloads the model and appends a PACKAGE node for packageName under NodeRoot with Name,
		// Alias and ExpoLevel. When selectionmodel is 0 it also adds CLASS and INDEX nodes and
		// writes a ROOT node wrapping NodeRoot to the .DMC file. Returns false when the package is
		// missing or anything throws; a throwable is also shown in a dialog. Any other
		// selectionmodel value only adds the PACKAGE node to NodeRoot and writes no file.
		try
		{
			getModel();
			
       		Package l_package = (Package) model[0].getOwnedMember(packageName);
            if (l_package==null)
            {
            	return false;
            }
            
       		//Build current Package To XML Tree
       		CATXMLNode l_packageNode = new CATXMLNode("PACKAGE");
       		l_packageNode.setAttr("Name",l_package.getName());
       		
       		//Adding Package Child to root node
       		NodeRoot.addNode(l_packageNode);
       
       		//Getting the stereotype applied to the current Package 
       		Stereotype l_packageStereotype = l_package.getApplicableStereotype("RADE_Enovia::RADE_Package");
       		// Getting the value of tag property "Alias"
       		String l_packageAlias = (String)l_package.getValue(l_packageStereotype, "RADE_PackageAlias");
       		l_packageNode.setAttr("Alias", l_packageAlias);
       		// Getting the value of tag property "ExpoLevel" Package Stereotype     
       		Boolean l_packageExpoLevel = (Boolean)l_package.getValue(l_packageStereotype, "RADE_PackageExpoLevel");
       		// Boolean.TRUE.equals turns both false and a missing value into "No".
       		if (Boolean.TRUE.equals(l_packageExpoLevel))
       			l_packageNode.setAttr("ExpoLevel", "Yes");
       		else
       			l_packageNode.setAttr("ExpoLevel", "No");
       		
       		if(selectionmodel == 0) //Classes, indexes and file are exported only for selection model 0
       		{
	        	//Get all class in the current package
        		EList pckClassList =l_package.getOwnedElements();	        	
        		for (Iterator i = pckClassList.iterator();i.hasNext();)
    			{
        			EObject pckobject = (EObject)i.next(); 
        			if (pckobject instanceof Class)
        			{
        				Class l_pckClass = (Class)pckobject; 
	        			//Test if Class is a RADE_Class
	        			Stereotype l_classStereotype = l_pckClass.getApplicableStereotype("RADE_Enovia::RADE_Class");
	         			// The class test and the index test further down are independent, so a
	         			// class carrying both stereotypes yields a CLASS node and an INDEX node.
	         			if (l_pckClass.isStereotypeApplied(l_classStereotype))
	        			{	        		
	            			//Construct Class by XML node
	        	       		CATXMLNode l_classNode = new CATXMLNode("CLASS");       		
	        	       		l_classNode.setAttr("Name", l_pckClass.getName());	        	       		
	        	       		// Every exported class gets the fixed Stereotype value "ENOClass",
	        	       		// whatever other stereotypes are applied to it.
	        	       		l_classNode.setAttr("Stereotype", "ENOClass");
	        				
	        	       		// Getting the value of tag property "CAA_Derivable" Class Stereotype
	        				EnumerationLiteral enumLiteral = (EnumerationLiteral)l_pckClass.getValue(l_classStereotype, "RADE_ClassCAADerivable");
		                	// The literal name is written as is; CreateClass maps it back by
		                	// choosing the literal whose name is a prefix of this value.
		                	String  l_classCAADerivable = enumLiteral.getName();
	        	       		l_classNode.setAttr("CAA_Derivable", l_classCAADerivable);
	        				
	        				// Getting the value of tag property "Alias" Class Stereotype
	        				String l_classAlias = (String)l_pckClass.getValue(l_classStereotype, "RADE_ClassAlias");
	        				l_classNode.setAttr("Alias", l_classAlias);
	        				
	        				// Getting the Visibility of classe
	        				VisibilityKind l_classVisibility = l_pckClass.getVisibility();
	        				// A visibility outside the three checked here (package visibility)
	        				// writes no Visibility attribute, which CreateClass reads back as
	        				// Public.
	        				if(l_classVisibility ==  VisibilityKind.PUBLIC_LITERAL)
	        					l_classNode.setAttr("Visibility", "Public");
	        				else if(l_classVisibility ==  VisibilityKind.PROTECTED_LITERAL)
	        					l_classNode.setAttr("Visibility", "Protected");
	        				else if(l_classVisibility ==  VisibilityKind.PRIVATE_LITERAL)
	        					l_classNode.setAttr("Visibility", "Private");
	        				
	        				// Getting the Abstract property of the class
	        				boolean abstractValue = l_pckClass.isAbstract();
	        				if (abstractValue)
	        					l_classNode.setAttr("Abstract", "Yes");
	        				else
	        					l_classNode.setAttr("Abstract", "No");
	        				
	        				// Getting the value of tag property "Persistent" Class Stereotype
	        				Boolean l_classPersistent = (Boolean)l_pckClass.getValue(l_classStereotype,"RADE_ClassPersistent");
	        				if (l_classPersistent)
	        					l_classNode.setAttr("Persistent", "Yes");
	        				else
	        					l_classNode.setAttr("Persistent", "No");
	        				
	        				// Getting the value of tag property "SuperName" Class Stereotype
	        				// "SuperName" is obtained looking at each superclass objects 
	        				EList l_listSuperClass = l_pckClass.getSuperClasses();
	        		        // Each superclass overwrites SuperName and SuperNamePackage, so with
	        		        // superclasses A then B the node ends up naming B.
	        		        for (Iterator isuperclass = l_listSuperClass.iterator(); isuperclass.hasNext();)
	        		        {
	        					Class l_superClass = (Class)isuperclass.next();
	        					l_classNode.setAttr("SuperName", l_superClass.getName());
	        					l_classNode.setAttr("SuperNamePackage", l_superClass.getPackage().getName());
	        		        }
	        				
	        				// Getting the value of tag property "ModuleName" Class Stereotype
	        				String l_classTable = (String)l_pckClass.getValue(l_classStereotype,"RADE_ClassTable");
	        				// The table tag is written as ModuleName; CreateClass copies
	        				// ModuleName back into RADE_ClassTable.
	        				l_classNode.setAttr("ModuleName", l_classTable);
	        				EList attributList =l_pckClass.getOwnedElements();
	        		       
	        		        //Get all Attribut in the Class
	        		        for (Iterator iclass = attributList.iterator();iclass.hasNext();)
	        		        {
	        		        	EObject classObject = (EObject)iclass.next();
	        		        	if (classObject instanceof Property)
	        		        	{
	        		        		Property classProperty = (Property)classObject; 
		        					//Create the Attrbut node Node
		        					CATXMLNode l_attributNode = new CATXMLNode("ATTRIBUT");		        					
		        					// Every owned Property becomes an ATTRIBUT node; the
		        					// relation-or-simple test below decides which further
		        					// attributes it gets.
		        					l_attributNode.setAttr("Name",classProperty.getName());
		        					
		        					//Getting the stereotype applied to the current Attribut    
		        			    	Stereotype l_attributStereotype = classProperty.getApplicableStereotype("RADE_Enovia::RADE_Attribute");
		        			        Stereotype l_attributStereotypeSimple = classProperty.getApplicableStereotype("RADE_Enovia::RADE_AttributeSimple");
		        			        Stereotype l_attributStereotypeRelation = classProperty.getApplicableStereotype("RADE_Enovia::RADE_AttributeRelation");
		        			        // Getting the qualified Name of attribut Stereotype.
		        			        String l_QualifiedNameSimple = l_attributStereotypeSimple.getQualifiedName();
		        			        String l_QualifiedNameRelation = l_attributStereotypeRelation.getQualifiedName();
		        			        // Finding whether the attribut has the simple type or the relation type Stereotype
		        			        Boolean l_SimpleAttribute = null ;
		        			        EList l_AppliedStereotype = classProperty.getAppliedStereotypes();
		        			        Iterator l_IteratorSet =  l_AppliedStereotype.iterator();
		        			         // A simple match sets BasicType and keeps looping, while a
		        			         // relation match sets ObjectRef with shared aggregation and
		        			         // stops, so a property with both stereotypes is exported as
		        			         // ObjectRef.
		        			         while(l_IteratorSet.hasNext())
		        			         {
		        			        	 Stereotype l_iStereotype = (Stereotype)l_IteratorSet.next();
		        			           if(l_iStereotype.getQualifiedName().compareTo(l_QualifiedNameSimple)==0)
		        			           {
		        			        	    l_attributNode.setAttr("Stereotype", "BasicType");
		        			        	    l_SimpleAttribute = new Boolean(true);
		        			           }
		        			           else if(l_iStereotype.getQualifiedName().compareTo(l_QualifiedNameRelation)==0)
		        			           {
		        			        	   l_attributNode.setAttr("Stereotype", "ObjectRef");
		        			        	   l_attributNode.setAttr("Aggregation", "Shared");
		        			        	   l_SimpleAttribute = new Boolean(false);
		        		                   break;
		        			           }	  
		        			         }
		        			        //Getting the value of Tag property "Multiplicity" of attribut stereotype
		        			        EnumerationLiteral l_enumLiteralMultiValuer = (EnumerationLiteral)classProperty.getValue(l_attributStereotype, "RADE_AttributMultiplicity");
		        			        // The multiplicity literal is classed by prefix: NONE gives
		        			        // MultiValuated "No", while LIST and SET give "Yes" plus
		        			        // CollectionType, Lower and Upper from the bound tags. Other
		        			        // prefixes write none of these.
		        			        if(l_enumLiteralMultiValuer.getName().startsWith("NONE"))
		        			        	 l_attributNode.setAttr("MultiValuated", "No");
		        			        else if(l_enumLiteralMultiValuer.getName().startsWith("LIST"))
		        			        {
		        			        	l_attributNode.setAttr("MultiValuated", "Yes");            	    
		        	              		l_attributNode.setAttr("CollectionType", "LIST"); 	
		        	              		//Getting the value of tag property "Lower" of attribut stereotype
		        			        	String l_lower = (String)classProperty.getValue(l_attributStereotype, "RADE_AttributMultiplicityDown");
		        			        	l_attributNode.setAttr("Lower",l_lower);
		        			        	//Getting the value of tag property "Upper" of attribut stereotype
		        			        	String l_Uper = (String)classProperty.getValue(l_attributStereotype, "RADE_AttributMultiplicityUp");  
		        			        	l_attributNode.setAttr("Upper",l_Uper);
		        			        }
		        			        else if(l_enumLiteralMultiValuer.getName().startsWith("SET"))
		        			        {
		        			        	l_attributNode.setAttr("MultiValuated", "Yes");            	 	    
		        	              		l_attributNode.setAttr("CollectionType", "SET");
		        	              		//Getting the value of tag property "Lower" of attribut stereotype
		        			        	String l_lower = (String)classProperty.getValue(l_attributStereotype, "RADE_AttributMultiplicityDown");
		        			        	l_attributNode.setAttr("Lower",l_lower);
		        			        	//Getting the value of tag property "Upper" of attribut stereotype
			        			        String l_Uper = (String)classProperty.getValue(l_attributStereotype, "RADE_AttributMultiplicityUp");  
			        			        l_attributNode.setAttr("Upper",l_Uper);
		        			        }
		        			        // Simple attributes export MaxLength and the type literal name
		        			        // twice, as Type and as ShortType; relation attributes export
		        			        // the referenced class name as both TargetRef and Type.
		        			        if(   l_SimpleAttribute ) // if true simple attribut of field
		        			        {
		        			        	 //Getting tha value of Tag property "MaxLength" of attribut stereotype
		        			        	 l_attributNode.setAttr("MaxLength", (String)classProperty.getValue(l_attributStereotypeSimple,("RADE_AttributeLength")));      		        			        	      			        	
		            	                 //Getting the value of tag property "Type" of attribut stereotype
		        			        	 EnumerationLiteral l_enumLiteralType = (EnumerationLiteral)classProperty.getValue(l_attributStereotypeSimple,"RADE_AttributeType");
	        			        		 l_attributNode.setAttr("Type",l_enumLiteralType.getName());
	        	                         l_attributNode.setAttr("ShortType",l_enumLiteralType.getName());
		        			        }
		        			        else if(!l_SimpleAttribute )
		        			        {
		        			        	//Getting the value of Tag property "ObjectRef" of attribut stereotype
		        			        	String l_ObjectRef = (String)classProperty.getValue(l_attributStereotypeRelation, "RADE_AttributeObjectRef");
		        			        	l_attributNode.setAttr("TargetRef", l_ObjectRef);                			 
		                                l_attributNode.setAttr("Type", l_ObjectRef);                			 
		                            }
		        			        
	        			        	// Getting access mode (read write) of attribut stereotype
		            	            EnumerationLiteral l_enumLiteralRW = (EnumerationLiteral)classProperty.getValue(l_attributStereotype,"RADE_AttributeAccessMode");
		        			        // Access mode, sensitivity, mandatory flag, alias and
		        			        // visibility are read from the RADE_Attribute stereotype for
		        			        // simple and relation attributes alike.
		        			        l_attributNode.setAttr("AccessMode", l_enumLiteralRW.getName());       			        
		        			        
		        			        // Getting if the attribut stereotype is sensitive
		        			       Boolean lb_sensitive = (Boolean) classProperty.getValue(l_attributStereotype,"RADE_AttributeSensitive");
		        			       if(  lb_sensitive) l_attributNode.setAttr("Sensitive", "Yes");
		        			       else  l_attributNode.setAttr("Sensitive", "No");
		        			        		
		        		             // Getting if the attribut stereotype is Mandatory
		        			       
		        			        Boolean lb_attMandatory =(Boolean) classProperty.getValue(l_attributStereotype,"RADE_AttributeMandatory");
		        			        if(lb_attMandatory ) l_attributNode.setAttr("Mandatory", "Yes");
		        			        else l_attributNode.setAttr("Mandatory", "No");
		        			         
		        			        
		        		              // Getting the attribut Alias  of attribut stereotype
		        			        String l_attAlias = (String)classProperty.getValue(l_attributStereotype,"RADE_AttributeAlias");
		        			        l_attributNode.setAttr("Alias", l_attAlias);
		        		                  
		        			        
		        			      
		        			     // Getting the Visibility of Attribut
		        			        VisibilityKind l_attributVisibility = classProperty.getVisibility();
		        			        // As for classes, package visibility writes no Visibility
		        			        // attribute; CreateClass reads a missing attribute visibility
		        			        // back as Private.
		        			        if(l_attributVisibility ==  VisibilityKind.PUBLIC_LITERAL)
		        			        	l_attributNode.setAttr("Visibility", "Public");
		        			        else if(l_attributVisibility ==  VisibilityKind.PROTECTED_LITERAL)
		        			        	l_attributNode.setAttr("Visibility", "Protected");
		        			        else if(l_attributVisibility ==  VisibilityKind.PRIVATE_LITERAL)
		        			        	l_attributNode.setAttr("Visibility", "Private");
	
		        			       //Adding attribut child node to Current Class Node
		        					l_classNode.addNode(l_attributNode);		        			        
		        			        
	        		        	}       
	        		        }
	        			 //Adding class child node to Current Package Node
	        			l_packageNode.addNode(l_classNode); 
	        			}
	        			// Index classes export only their name, the IndexedClass tag, Unique and
	        			// one ATTRIBUTREF per owned Property carrying nothing but its name.
	        			Stereotype l_indexStereotype = l_pckClass.getApplicableStereotype("RADE_Enovia::RADE_Index");
	                    if (l_pckClass.isStereotypeApplied(l_indexStereotype))
	        			{	        		
	            			//Construct Index by XML node
	        	       		CATXMLNode l_indexNode = new CATXMLNode("INDEX");       		
	        	       		l_indexNode.setAttr("Name", l_pckClass.getName());
	        	       		l_indexNode.setAttr("IndexedClass", (String)l_pckClass.getValue(l_indexStereotype, "RADE_IndexIndexedClass"));
	        	       		// The Unique tag is cast and unboxed directly, so an index is expected
	        	       		// to have a value in it.
	        	       		if (((Boolean)l_pckClass.getValue(l_indexStereotype, "RADE_IndexUnique")).booleanValue())
	        	       			l_indexNode.setAttr("Unique", "Yes");
	        	       		else
	        	       			l_indexNode.setAttr("Unique", "No");
	
	        	       		EList attributList =l_pckClass.getOwnedElements();
			        		//Get all Attribut in the Class
			        		for (Iterator iclass = attributList.iterator();iclass.hasNext();)
			        		{
			        			EObject classObject = (EObject)iclass.next();
			    		        if (classObject instanceof Property)
			    		        {
			    		        	Property classProperty = (Property)classObject; 
			    		    		//Create the Attrbut node Node
			    		    		CATXMLNode l_attributNode = new CATXMLNode("ATTRIBUTREF");		        					
			    		    		l_attributNode.setAttr("Name",classProperty.getName());
			    		    		
			    		    		//Adding Attribut child node to Current Index Node
			    		    		l_indexNode.addNode(l_attributNode);		        			        
	        			        }
			        		}
	        	       		
	    	        		//Adding index child node to Current Package Node
	        	            l_packageNode.addNode(l_indexNode);        	       		                			 
	        			}              		
        			}
	           	}//End of for loop classList 
	    
	       		// For framework "ABC" the output is ABC/CNext/reffiles/DBMS/EnovApp/ABC.DMC inside
	       		// the project; the name follows _frameworkName even when packageName names another
	       		// package.
	       		IProject myProject = (ResourcesPlugin.getWorkspace().getRoot()).getProject(this._workspaceName);
	       		IFolder ENOVAppFolder = myProject.getFolder(this._frameworkName+"/CNext/reffiles/DBMS/EnovApp");
	       		IFile RootXML = ENOVAppFolder.getFile(this._frameworkName+".DMC");
	       		
	       		File file = new File(RootXML.getLocation().toOSString());
	       		//Construct Root Node
	       		CATXMLNode Root = new CATXMLNode("ROOT");
	       		// A new ROOT wraps NodeRoot on each call, so the file holds ROOT, then NodeRoot,
	       		// then every PACKAGE added to it so far.
	       		Root.addNode(NodeRoot);
	       		Root.streamNode(file);
	        }
       		
            return true;        			
		}
		catch (Throwable e)
		{
			// Any throwable, including failures from getModel or from streaming the file, is shown
			// in a dialog and reported to the caller as false.
			printDebugStackTrace("Error - buildXmlModel", e);//$NON-NLS-1$
			return false;
		}	
	}
    
    /**
     * Opens the saved model file; workspace or IO errors are printed and rethrown, so that no
     * caller goes on with a missing or stale model[0].
     */
    private void getModel()
    {
    	try
    	{
    		ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() 
            {
                public void run(IProgressMonitor monitor) throws CoreException
                {
                    // Same project handling as CreateBlankModel, except that the .emx file is
                    // kept, because it is about to be opened.
                    IProject project = (ResourcesPlugin.getWorkspace().getRoot()).getProject(_workspaceName);
                    if (!project.exists()) project.create(monitor);
                    project.open(monitor);

                    // Builds the same relative path as CreateBlankModel, so this reopens the file
                    // written there.
                    final IFile file = project.getFile(_frameworkName+"//PublicInterfaces//"+_frameworkName+".emx");
                    modelfile[0] = file.getLocation().toOSString();
                }
              }, new NullProgressMonitor());
            
         	// Replaces model[0] with the model opened from the saved file; unsaved edits held by a
         	// previous model[0] are not carried over.
         	model[0] = UMLModeler.openModel(modelfile[0]);           	 

    	} 
    	catch (CoreException e) 
    	{
    		System.out.println(e.toString());
    		throw new RuntimeException(e);
    	}
    	catch (IOException e) 
    	{
    		System.out.println(e.toString());
    		throw new RuntimeException(e);
    	}
    }
    
    public void CreateClass(CATXMLNode Root)
    {
    	// Reloads the model first, so this method relies on the framework package and "Main"
    	// diagram that CreateStructure saved, not on state kept in memory.
    	getModel();
       	this._RootXML = Root;
       	  	
       	try 
       	{    		       		
            // Builds classes, indexes and attributes of the framework package from XML in one
            // editing-domain operation, draws them on the first class diagram, and reuses diagram
            // nodes through lisClas/lisNode. ObjectRef dependencies are drawn as soon as their
            // class is built, while InternalRef dependencies wait for a final pass. Failures are
            // rethrown unchecked without a dialog.
            UMLModeler.getEditingDomain().run(new ResourceSetModifyOperation("diagram")
            {
                protected void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
                {
                    Package l_package =  (Package)model[0].getOwnedMember(_frameworkName);         	
    		    	Diagram l_mainDiagram = null;
    				IUMLDiagramHelper umlDiagramHelper = UMLModeler.getUMLDiagramHelper();    				
    				// The diagrams are looked up on the framework package's namespace, the model,
    				// where CreateStructure created "Main".
    				List l_listDiagram = umlDiagramHelper.getDiagrams(l_package.getNamespace(),UMLDiagramKind.CLASS_LITERAL);
    				Node l_sourceNode = null;
    				// Set by any InternalRef attribute; it triggers the final pass, which runs
    				// once all classes of the XML exist.
    				boolean BuildDependencyAtEnd = false;
         	
	       			for (Enumeration l_enumPackage = _RootXML.getChildren(); l_enumPackage.hasMoreElements();)
	       			{
	       				CATXMLNode l_packageNode = (CATXMLNode)l_enumPackage.nextElement();
	       				//Getting the package to work on it
	       				String l_PackageName = l_packageNode.getAttributeValue("Name");
	       				// Unlike CreateStructure, a PACKAGE node with no Name is treated as the
	       				// framework package here.
	       				if (l_PackageName==null || l_PackageName.compareTo(_frameworkName) == 0)
	       				{
	    		       		for (Enumeration l_enumClass = l_packageNode.getChildren(); l_enumClass.hasMoreElements();)
	    		       		{
	    		       			CATXMLNode l_classNode = (CATXMLNode)l_enumClass.nextElement();
	    		       			if (l_classNode != null)
	    		       			{
	    		       				// Children tagged CLASS become RADE_Class classes and children
	    		       				// tagged INDEX become RADE_Index classes; any other tag is
	    		       				// passed over.
	    		       				if (l_classNode.getTag().compareTo("CLASS")==0)
	    		       				{ 
	    		       					// Class name
	    		       					String ClasName = l_classNode.getAttributeValue("Name");
				       					Class l_class = l_package.createOwnedClass(ClasName, false);
				       					if (l_class != null)
				       					{
				       						if ( ClasName != null)
				       							l_class.setName(ClasName);
		        			       			//Applyng Stereotype RADE_Class to Class
				       						Stereotype l_classStereotype = l_class.getApplicableStereotype("RADE_Enovia::RADE_Class");
				       						l_class.applyStereotype(l_classStereotype);
				       						
				       						// Alias
				       						String l_Alias = l_classNode.getAttributeValue("Alias");
				       						// A missing Alias falls back to the class name, so
				       						// class "Part" with no Alias gets alias "Part".
				       						if (l_Alias==null)
				       						{
				       							if (ClasName!=null) 
				       								l_class.setValue(l_classStereotype, "RADE_ClassAlias", ClasName);
				       						}
				       						else
				       							l_class.setValue(l_classStereotype, "RADE_ClassAlias", l_Alias);
	
				       						//CAADerivable
				       						EnumerationLiteral l_enumLiteral =(EnumerationLiteral)l_class.getValue(l_classStereotype, "RADE_ClassCAADerivable");
		        			       			// The current literal is read only to reach its
		        			       			// enumeration. The loop keeps the last literal whose
		        			       			// name is a prefix of the XML CAA_Derivable value, and
		        			       			// stores null when none is. Example: "Yes" with
		        			       			// literals "Yes" and "No" stores "Yes".
		        			       			if (l_enumLiteral != null)
		        			       			{
		        			       				org.eclipse.uml2.uml.Enumeration l_enumCAADerivable = l_enumLiteral.getEnumeration();
		        			       				if (l_enumCAADerivable != null && l_enumCAADerivable.getOwnedLiterals() != null)
		        			       				{
		        			       					Iterator itCAADerivable = l_enumCAADerivable.getOwnedLiterals().iterator();
		        			       					l_enumLiteral = null;
		        			       					while (itCAADerivable.hasNext())
		        			       					{
		        			       						EnumerationLiteral lCAADervivable = (EnumerationLiteral)itCAADerivable.next();
		        			       						if (lCAADervivable !=null)
		        			       						{
		        			       							String s_lCAADervivableName = lCAADervivable.getName();
		        			       							// CAA_Derivable is read without a null check once
		        			       							// the tag has a literal, so CLASS nodes are expected
		        			       							// to carry it.
		        			       							if(s_lCAADervivableName != null && l_classNode.getAttributeValue("CAA_Derivable").startsWith(s_lCAADervivableName))
		        			       							{
		        			       								l_enumLiteral = lCAADervivable;
		        			       							}
		        			       						}
		        			       					}
		        			       					l_class.setValue(l_classStereotype, "RADE_ClassCAADerivable", l_enumLiteral);
		        			       				}
		        			       			}
				       						
											//Visibility
				       						String l_classVisibility = l_classNode.getAttributeValue("Visibility");
				       						// No Visibility means Public, while anything other
				       						// than "Public" or "Protected" means Private;
				       						// "Package", for example, becomes Private.
				       						if (l_classVisibility==null)
				       							l_class.setVisibility(VisibilityKind.PUBLIC_LITERAL);
				       						else if (l_classVisibility.compareTo("Public")==0)
				       							l_class.setVisibility(VisibilityKind.PUBLIC_LITERAL);
				       						else if (l_classVisibility.compareTo("Protected")==0)
				       							l_class.setVisibility(VisibilityKind.PROTECTED_LITERAL);
				       						else
				       							l_class.setVisibility(VisibilityKind.PRIVATE_LITERAL);
				       						
				       						// Searching the Class to be derived
				       						String l_superClassName = l_classNode.getAttributeValue("SuperName");
				       						Class l_superClass = null;
				       						// Without a SuperName no lookup runs: a null name would
				       						// match the first member of the package.
				       						if (l_superClassName!=null)
					       						l_superClass = FindClassInModel(l_superClassName);	        			                    		
						        	        // Superclass lookup order: prerequisites, then the
						        	        // framework package, then framework RADE_Class
						        	        // classes. Framework classes are created in XML order,
						        	        // so a framework superclass has to appear before its
						        	        // subclass.
						        	        if (l_superClass == null && l_superClassName!=null)
						        	        {
						        	        	l_superClass = FindClassInPackage(l_superClassName);	        			                    		
						    	            	if (l_superClass == null)
						    	            	{
						    	            		l_superClass = FindClassInAllPackage(l_superClassName);
						    	            	}
						        	        }
					                        
					                        // Creating the generalization with the classe
				       						Generalization l_generalization = null;
					                        // The generalization is kept so the diagram edge below
					                        // can carry it; it stays null when no superclass was
					                        // found.
					                        if (l_superClass != null)
					                        	l_generalization = l_class.createGeneralization(l_superClass);
					                        
											//Table Name
				       						String s_classNodeModuleName = l_classNode.getAttributeValue("ModuleName");
				       						// ModuleName is copied into RADE_ClassTable only when
				       						// present, which leaves the tag's existing value
				       						// otherwise.
				       						if (s_classNodeModuleName != null)
				       							l_class.setValue(l_classStereotype, "RADE_ClassTable",s_classNodeModuleName);
				       						
											//Abstract
											String l_classAbstract = l_classNode.getAttributeValue("Abstract");
											// Only the exact value "Yes" makes the class abstract;
											// any other value, or none, sets it concrete.
											if (l_classAbstract != null && l_classAbstract.compareTo("Yes")==0)
												l_class.setIsAbstract(true);
											else
												l_class.setIsAbstract(false);
				       						
											//Persistent
				       						String l_classPersistent = l_classNode.getAttributeValue("Persistent");
				       						// Persistent is stored as a Boolean, true only for the
				       						// exact value "Yes".
				       						if (l_classPersistent != null && l_classPersistent.compareTo("Yes")==0)
				       							l_class.setValue(l_classStereotype, "RADE_ClassPersistent",new Boolean(true));
				       						else
				       							l_class.setValue(l_classStereotype, "RADE_ClassPersistent",new Boolean(false));	        			       					
	
							       			//Update the diagram (supposed that only one diagram exist in the model)	
		        			       			l_mainDiagram = (Diagram)l_listDiagram.get(0) ; 				       						
		        			       			if (l_mainDiagram != null)
		        			       			{
		        			       				//adding node in the diagram
		        			       				l_sourceNode = umlDiagramHelper.createNode(l_mainDiagram, l_class);
		        			       				// The node and the name are added together, which
		        			       				// keeps lisNode and lisClas position-aligned for
		        			       				// every later indexOf lookup.
		        			       				lisNode.add(l_sourceNode);
					       						lisClas.add(ClasName);
					       						
					       						Node l_targetNode = null;
					       						if (l_superClass != null)
					       						{
					       							// A superclass already on the diagram is reused;
					       							// otherwise its node is created and registered.
					       							// Example: A placed first at position 0, then B
					       							// extends A, so the edge runs from B's node to
					       							// lisNode[0].
					       							int l_nodePosition = lisClas.indexOf(l_superClassName);
						       			        	if (l_nodePosition != -1)
						       			        	{
						       			        		l_targetNode = (Node)lisNode.get(l_nodePosition);
						       			        	}
						       			        	else
						       			        	{
					       			        			l_targetNode = umlDiagramHelper.createNode(l_mainDiagram, l_superClass);
					       			        			lisNode.add(l_targetNode);
						       			        		lisClas.add(l_superClassName);
						       			        	}
					       			        		
					       							// The edge runs from the subclass node to the
					       							// superclass node and carries the generalization as
					       							// its semantic element.
					       							umlDiagramHelper.createEdge(l_sourceNode, l_targetNode, l_generalization);	
					       						}		        			       				
					       			
					       						// The diagram is laid out and opened again after
					       						// each class, so this cost grows with the number of
					       						// classes.
					       						umlDiagramHelper.layout(l_mainDiagram,
				                                        ILayoutNodesProvider.DEFAULT_LAYOUT);
					       						umlDiagramHelper.openDiagramEditor(l_mainDiagram);
					       					}
		        			       			
							               //Creating the properties
				       						for (Enumeration l_enumAttrbut = l_classNode.getChildren(); l_enumAttrbut.hasMoreElements();)
				       						{
				       							CATXMLNode l_attributNode = (CATXMLNode)l_enumAttrbut.nextElement();
				       							if (l_attributNode !=null)
				       							{
				       								Property l_attribut = l_class.createOwnedAttribute(l_attributNode.getAttributeValue("Name"), null, UMLFactory.eINSTANCE.getUMLPackage().getProperty());			       									
				       								if (l_attribut != null)
				       								{
				       									//Name
				       									String s_attNodeName = l_attributNode.getAttributeValue("Name");
				       									if (s_attNodeName!=null) 
				       										l_attribut.setName(s_attNodeName);	        			       									
				       									Stereotype l_attributStereotype =l_attribut.getApplicableStereotype("RADE_Enovia::RADE_Attribute");        			      	
			        			      						if (l_attributStereotype != null)
			        			      						{
			        			      							//Alias
			        			      							String l_attributAlias = l_attributNode.getAttributeValue("Alias");
			        			      							// A missing attribute Alias falls back to the
			        			      							// attribute name.
			        			      							if (l_attributAlias==null)
						        			      					l_attribut.setValue(l_attributStereotype, "RADE_AttributeAlias", s_attNodeName);
			        			      							else
						        			      					l_attribut.setValue(l_attributStereotype, "RADE_AttributeAlias", l_attributAlias);
				       									
							        			      		//Access mode
				                            				EnumerationLiteral l_enumLiteralRW = (EnumerationLiteral) l_attribut.getValue(l_attributStereotype, "RADE_AttributeAccessMode"); 
				                            				// The default literal is read only to reach its
				                            				// enumeration. String.matches treats the literal
				                            				// name as a pattern matched against the whole
				                            				// AccessMode value, and the first literal that
				                            				// matches is stored. When none matches, the tag
				                            				// keeps its value.
				                            				if (l_enumLiteralRW!=null)
				                            				{
				                            					String AcessMode = l_attributNode.getAttributeValue("AccessMode");
				                            					if (AcessMode!=null)
				                            					{		
				                            						org.eclipse.uml2.uml.Enumeration l_enumRW = l_enumLiteralRW.getEnumeration();
				                            						if (l_enumRW != null && l_enumRW.getOwnedLiterals() != null)
				                            						{
				                            							l_enumLiteralRW = null;
				                            							Iterator itRW = l_enumRW.getOwnedLiterals().iterator();
						                        			       	while (itRW != null && itRW.hasNext())
						                        			       	{
						                        			       		EnumerationLiteral lRW = (EnumerationLiteral)itRW.next();
						                        			       		if (lRW !=null && AcessMode.matches(lRW.getName()))
						                        			       		{
						                        			       			l_enumLiteralRW = lRW;
						                        			       			break;
						                        			       		}
						                        			       	}
						                        			       	if (l_enumLiteralRW != null)
						                        			       		l_attribut.setValue(l_attributStereotype , "RADE_AttributeAccessMode", l_enumLiteralRW);
				                            						}
				                            					}
				                            			    }
				       									
						        			      		//Mandatory
						        			      		String l_attributMandatory = l_attributNode.getAttributeValue("Mandatory");		        			      	
						        			      		// Mandatory and Sensitive are true only for the
						        			      		// exact value "Yes" and false otherwise.
						        			      		if (l_attributMandatory!=null && l_attributMandatory.compareTo("Yes")==0)
						        			      			l_attribut.setValue(l_attributStereotype, "RADE_AttributeMandatory", new Boolean(true));
						        			      		else
				       										l_attribut.setValue(l_attributStereotype, "RADE_AttributeMandatory", new Boolean(false));
						        			      		
						        			      		//Sensitivity
						        			      		String l_attributSensitive = l_attributNode.getAttributeValue("Sensitive");		        			      	
						        			      		if (l_attributSensitive!=null && l_attributSensitive.compareTo("Yes")==0)
						        			      			l_attribut.setValue(l_attributStereotype, "RADE_AttributeSensitive", new Boolean(true));
						        			      		else
						        			      			l_attribut.setValue(l_attributStereotype, "RADE_AttributeSensitive", new Boolean(false));
				       									
				       									//Visibility
				       									String l_attributVisibility = l_attributNode.getAttributeValue("Visibility");		        			      	
						        			      		// Unlike classes, an attribute with no Visibility
						        			      		// becomes Private, not Public.
						        			      		if (l_attributVisibility!=null && l_attributVisibility.compareTo("Public")==0)
						        			      			l_attribut.setVisibility(VisibilityKind.PUBLIC_LITERAL);
						        			      		else if (l_attributVisibility!=null && l_attributVisibility.compareTo("Protected")==0)
						        			      			l_attribut.setVisibility(VisibilityKind.PROTECTED_LITERAL);
						        			      		else
						        			      			l_attribut.setVisibility(VisibilityKind.PRIVATE_LITERAL);
				       									
				       									// Searching attributes type
				       									String l_attributStereo = l_attributNode.getAttributeValue("Stereotype");
				       									// BasicType attributes read everything from
				       									// FullType: an optional collection prefix with
				       									// bounds, then the base type with an optional
				       									// length.
				       									if( l_attributStereo!=null && l_attributStereo.compareTo("BasicType")==0 )
						        						{
						        							String l_attributFullType = l_attributNode.getAttributeValue("FullType");
				            								if (l_attributFullType != null)
				            								{
				            									// searching attribut multiplicity (set , list , ...)
				            									EnumerationLiteral l_enumLiteralMultiValuer = (EnumerationLiteral)l_attribut.getValue(l_attributStereotype, "RADE_AttributMultiplicity"); 
				                								// LIST, SET and BAG prefixes are sliced by "[", ":"
				                								// and "]". The loop keeps the last literal whose
				                								// name is a prefix of FullType, and stores no
				                								// multiplicity when none matches.
				                								if (l_attributFullType.startsWith("LIST")|| l_attributFullType.startsWith("SET") || l_attributFullType.startsWith("BAG"))
		        			    		       				{
				                									org.eclipse.uml2.uml.Enumeration l_enum = l_enumLiteralMultiValuer.getEnumeration();
			            									   		Iterator it = l_enum.getOwnedLiterals().iterator();
			            										// down runs from "[" to ":", up from ":" to "]".
			            										String down = l_attributFullType.substring(l_attributFullType.indexOf("[")+1,l_attributFullType.indexOf(":"));
			            										String up = l_attributFullType.substring(l_attributFullType.indexOf(":")+1,l_attributFullType.indexOf("]"));
			            										l_enumLiteralMultiValuer = null;
			            										while (it.hasNext()) 		
			            									   		{
			            									   			EnumerationLiteral l = (EnumerationLiteral)it.next();
				    												if (l !=null && l_attributFullType.startsWith(l.getName()))
				    													l_enumLiteralMultiValuer = l;
			            									   		}
			            										if (down != null)
			            										   	l_attribut.setValue(l_attributStereotype , "RADE_AttributMultiplicityDown", down);
				    									   	if (up != null)
				    									   		l_attribut.setValue(l_attributStereotype , "RADE_AttributMultiplicityUp", up);       			
				    												 		
				    												 // Drops the four characters that follow "]":
				    												 // "LIST[0:10] OF STRING(40)" yields down "0", up
				    												 // "10" and the remaining type "STRING(40)".
				    												 l_attributFullType = l_attributFullType.substring(l_attributFullType.indexOf("]")+5,l_attributFullType.length());
				    									}
				    												 		
        						                	// For a FullType with no collection prefix, this
        						                	// stores the literal read before parsing, so the
        						                	// multiplicity is written back unchanged.
        						                	if (l_enumLiteralMultiValuer != null)
        						                		l_attribut.setValue(l_attributStereotype , "RADE_AttributMultiplicity", l_enumLiteralMultiValuer);
        						                	
        						                	Stereotype l_attributStereotypeSimple = l_attribut.getApplicableStereotype("RADE_Enovia::RADE_AttributeSimple");
        						                	if (l_attributStereotypeSimple !=null)
        						                	{
        						                		// searching the length given in the type
        						                		if( l_attributFullType.startsWith("STRING") )
        						                		{
        						                			// A bare "STRING" takes its length from MaxLength
        						                			// when that is non-empty. "STRING(40)" instead has
        						                			// its length cut from position 7 to one before the
        						                			// end, giving "40", and the type is reduced to
        						                			// "STRING" before the literal lookup.
        						                			if (l_attributFullType.compareTo("STRING")==0)
        						                			{
        						                				String MaxLength = l_attributNode.getAttributeValue("MaxLength");
		        						                		if (MaxLength != null && MaxLength.compareTo("") !=0)
		        						                			l_attribut.setValue(l_attributStereotypeSimple , "RADE_AttributeLength", MaxLength);
        						                			}
        						                			else
        						                			{
 						                				String lenght = l_attributFullType.substring(7 , l_attributFullType.length()-1);
					       								if (lenght!=null && lenght.compareTo("")!=0)
					       								{
					       									l_attribut.setValue(l_attributStereotypeSimple , "RADE_AttributeLength", lenght);
					       								}
					       								l_attributFullType = "STRING";
        						                			}
        						                		}
        						                		else if( l_attributFullType.startsWith("BINARY") )
        						                		{
        						                			// "BINARY" has six letters like "STRING", so the
        						                			// same slice from position 7 works: "BINARY(16)"
        						                			// gives "16". A bare "BINARY" copies MaxLength even
        						                			// when it is missing or empty.
        						                			if (l_attributFullType.compareTo("BINARY")==0)
        						                			{
        						                				l_attribut.setValue(l_attributStereotypeSimple , "RADE_AttributeLength", l_attributNode.getAttributeValue("MaxLength"));
        						                			}
        						                			else
        						                			{
 						                				String lenght = l_attributFullType.substring(7 , l_attributFullType.length()-1);
					       								l_attribut.setValue(l_attributStereotypeSimple , "RADE_AttributeLength", lenght);
					       								l_attributFullType = "BINARY";
        						                			}

        						                		}
        						                		// searching the attribut type literal
                            							EnumerationLiteral l_enumLiteralType = (EnumerationLiteral) l_attribut.getValue(l_attributStereotypeSimple, "RADE_AttributeType");
                            							if (l_enumLiteralType!=null)
                            							{		
                            								org.eclipse.uml2.uml.Enumeration l_enumType = l_enumLiteralType.getEnumeration();
                            								if (l_enumType != null && l_enumType.getOwnedLiterals() != null)
                            								{            									
                        			       				       	Iterator itType = l_enumType.getOwnedLiterals().iterator();
                        			       				       	l_enumLiteralType = null;
                        			       				       	while (itType.hasNext())
                        			       				       	{
                        			       				       		EnumerationLiteral lType = (EnumerationLiteral)itType.next();
                        			       				       		if (lType!=null && l_attributFullType.startsWith(lType.getName()))
                        			       				       		{
                        			       				       			l_enumLiteralType = lType;
                        			       				       			break;
                        			       				       		}
                        			       				       	}
                        			       				        l_attribut.setValue(l_attributStereotypeSimple , "RADE_AttributeType", l_enumLiteralType);
                                							}
                                						}
        						                	}
				            							
				            								}
	            										}
				       										else if( l_attributStereo!=null && (l_attributStereo.compareTo("ObjectRef")==0 || l_attributStereo.compareTo("InternalRef")==0 ) ) 
				       										{	 
				       											// ObjectRef and InternalRef attributes keep the
				       											// target class name in FullType, possibly behind a
				       											// SET prefix.
				       											String l_attributFullType = l_attributNode.getAttributeValue("FullType");
				       											EnumerationLiteral l_enumLiteralMultiValuer =(EnumerationLiteral)l_attribut.getValue(l_attributStereotype, "RADE_AttributMultiplicity"); 
	            												if (l_attributFullType != null)
	            												{ 
	            													// parsing the relation type
	        						                			       if (l_attributFullType.startsWith("SET"))
	        						                			       {
	        						                			       	org.eclipse.uml2.uml.Enumeration l_enum = l_enumLiteralMultiValuer.getEnumeration();
	        						                			       	Iterator it = l_enum.getOwnedLiterals().iterator();
	        						                			       	// Same "[", ":" and "]" slicing as for basic types; a
	        						                			       	// FullType starting with "SET" but holding no "[" or "]"
	        						                			       	// makes substring throw.
	        						                			       	String down = l_attributFullType.substring(l_attributFullType.indexOf("[")+1,l_attributFullType.indexOf(":"));
	        						                			       	String up = l_attributFullType.substring(l_attributFullType.indexOf(":")+1,l_attributFullType.indexOf("]"));
	        						                			       	l_enumLiteralMultiValuer= null;
	        						                			       
	        						                			       	while (it.hasNext())
	        						                			       	{
	        						                			       		EnumerationLiteral l = (EnumerationLiteral)it.next();
	        						                			       		if (l !=null && l_attributFullType.startsWith(l.getName()))
	        						                			       			l_enumLiteralMultiValuer = l;
	        						                			       	}
	        						                			       	if (down != null)
	        						                			       		l_attribut.setValue(l_attributStereotype , "RADE_AttributMultiplicityDown", down);	
	        						                			       	if (down != null)
	        						                			       		l_attribut.setValue(l_attributStereotype , "RADE_AttributMultiplicityUp", up);
	        						                			       	l_attributFullType = l_attributFullType.substring(l_attributFullType.indexOf("]")+5,l_attributFullType.length());
	        						                			       } 
					
	        						                	if (l_enumLiteralMultiValuer != null)
	        						                		l_attribut.setValue(l_attributStereotype , "RADE_AttributMultiplicity", l_enumLiteralMultiValuer);
	
	        						                	//L'attribut en relationship
	        						                	if (l_attributStereo.compareTo("ObjectRef")==0)
	        						                	{
	        						                		Class l_relatClass = FindClassInModel(l_attributFullType);	        			                    		
	        						                		if (l_relatClass == null)
	        						                		{
	        						                			l_relatClass = FindClassInPackage(l_attributFullType);	        			                    		
	        						                			if (l_relatClass == null)
	        						                			{
	        						                				l_relatClass = FindClassInAllPackage(l_attributFullType);	        			                    		
	        						                			}
	        						                		}
	        						                		if (l_relatClass != null)
	        						                		{
	        						                			Node l_relatNode = null;
		       						                			// The target class reuses its node when lisClas
		       						                			// knows its name; otherwise a node is drawn and
		       						                			// registered under the FullType name.
		       						                			int l_nodePosition = lisClas.indexOf(l_attributFullType);
		       						                			if (l_nodePosition != -1)
		       						                			{
		       						                				l_relatNode = (Node)lisNode.get(l_nodePosition);
		       						                			}
		       						                			else
		       						                			{
		       						                				l_relatNode = umlDiagramHelper.createNode(l_mainDiagram, l_relatClass);
				       			        			        		lisNode.add(l_relatNode);
				       			        			        		lisClas.add(l_attributFullType);
		       						                			}
	        						                			
		       						                			// The dependency runs from the class being built to
		       						                			// the referenced class, and its edge starts at the
		       						                			// node created for this class above.
		       						                			Dependency l_relatDependency = l_class.createDependency(l_relatClass);				       						                			
			        						                	umlDiagramHelper.createEdge(l_sourceNode, l_relatNode, l_relatDependency);	
		
			        						                	umlDiagramHelper.layout(l_mainDiagram,
			        						                            ILayoutNodesProvider.DEFAULT_LAYOUT);
			        						                	umlDiagramHelper.openDiagramEditor(l_mainDiagram);		

	        						                		}	
	        						                	}
	        						                	else
	        						                	{
	        						                		BuildDependencyAtEnd = true;	        							                			
	        						                	}			        								
		        									
		        									Stereotype l_attributStereotypeRelation = l_attribut.getApplicableStereotype("RADE_Enovia::RADE_AttributeRelation");
		        									if (l_attributStereotypeRelation !=null)
		        										l_attribut.applyStereotype(l_attributStereotypeRelation);
		        									// The remaining FullType, without any SET prefix, is
		        									// stored as RADE_AttributeObjectRef.
		        									l_attribut.setValue(l_attributStereotypeRelation, "RADE_AttributeObjectRef", l_attributFullType);		        									
			        								
	            										}
					        						}
				       									}
				       								}
				       							}
				       						}		        			    					
				       					}
	    		       				}
	    		       				else if (l_classNode.getTag().compareTo("INDEX")==0)
	    		       				{	
					       				// An index is an ordinary UML class that becomes an index
					       				// only through the RADE_Index stereotype applied below.
					       				Class l_index = l_package.createOwnedClass(l_classNode.getAttributeValue("Name"), false);
												 						
										String s_classNodeName = l_classNode.getAttributeValue("Name");
					       				if (s_classNodeName != null)
									    	 l_index.setName(s_classNodeName);
					       				//Applyng Stereotype RADE_Index to Index
					       				Stereotype l_indexStereotype = l_index.getApplicableStereotype("RADE_Enovia::RADE_Index");
				       					if (l_indexStereotype!=null)
				       						l_index.applyStereotype(l_indexStereotype);
				       					
				       					//Applyng Tag-Property to Stereotype
				       					String l_indexUnique = l_classNode.getAttributeValue("Unique");
				       					// Unique is true only for the exact value "Yes".
				       					if (l_indexUnique!=null && l_indexUnique.compareTo("Yes")==0)
		        			       			l_index.setValue(l_indexStereotype, "RADE_IndexUnique", new Boolean(true));
				       					else
		        			       			l_index.setValue(l_indexStereotype, "RADE_IndexUnique", new Boolean(false));
				       						
				       					String l_indexedClass = l_classNode.getAttributeValue("IndexedClass");
				       					if (l_indexedClass!=null)
		        			       			l_index.setValue(l_indexStereotype, "RADE_IndexIndexedClass", l_indexedClass);
		        			       		// The indexed class is looked up in the framework package, then
		        			       		// among the prerequisites, so INDEX nodes have to come after the
		        			       		// framework class they index in the XML. Without one, no
		        			       		// dependency, diagram node or edge is made.
		        			       		Class l_mainClass = null;
		        			       		if (l_indexedClass!=null)
		        			       			l_mainClass = FindClassInPackage(l_indexedClass);
		        			       		if (l_mainClass == null && l_indexedClass!=null)
		        			       			l_mainClass = FindClassInModel(l_indexedClass);
		        			       		Dependency l_dependency = null;
		        			       		if (l_mainClass != null)
		        			       			l_dependency = l_mainClass.createDependency(l_index);
		        			       		if( l_mainDiagram != null && l_mainClass != null)
			                			{
		        			       			// The indexed class reuses its registered node, or
		        			       			// gets a new one that is registered under its name.
		        			       			l_sourceNode = null;
	        			       			    int l_nodePosition = lisClas.indexOf(l_indexedClass);
					       			        if (l_nodePosition != -1)
			       			        			l_sourceNode = (Node)lisNode.get(l_nodePosition);
		        			       			else
	        			       			    {
	        			       			    	l_sourceNode = umlDiagramHelper.createNode(l_mainDiagram, l_mainClass);
	        						       		lisNode.add(l_sourceNode);
						       			        lisClas.add(l_indexedClass);
	        			       			    } 								

			                				// The index node is not added to lisClas/lisNode, so a
			                				// later lookup by the index name will not find it.
			                				Node l_targetNode = umlDiagramHelper.createNode(l_mainDiagram, l_index);				       						
			                				umlDiagramHelper.createEdge(l_sourceNode, l_targetNode, l_dependency);	
	
			                				umlDiagramHelper.layout(l_mainDiagram,
			                						ILayoutNodesProvider.DEFAULT_LAYOUT);
			                				umlDiagramHelper.openDiagramEditor(l_mainDiagram);				       						
			                			}
					   							           			
					       				//Creating the properties
				       					Enumeration l_enumAttrbut = l_classNode.getChildren();
										if (l_enumAttrbut != null)
				       					{
					       					// Index children become plain properties that carry
					       					// only a name, with no stereotype, type or visibility;
					       					// CheckXMLModel later requires each name to exist in
					       					// the indexed class.
					       					while (l_enumAttrbut.hasMoreElements())
					       					{
					       						CATXMLNode l_attributNode = (CATXMLNode)l_enumAttrbut.nextElement();	        								
					       						if (l_attributNode!=null)
					       						{
							   						l_index.createOwnedAttribute(l_attributNode.getAttributeValue("Name"), null, UMLFactory.eINSTANCE.getUMLPackage().getProperty());								
					       						}
					       					}
						       			}	       			     
	    		       				}	       			     
	    		       			}       		
        		       		}
	       				}
	       			}
	       			
	       			//Creating the InternalRef dependencies once all the classes exist
	       			if (BuildDependencyAtEnd)
	       			{
	       				// Walks the same packages and classes as the first pass, but acts only on
	       				// InternalRef attributes, now that every framework class exists.
	       				for (Enumeration l_enumPackage = _RootXML.getChildren(); l_enumPackage.hasMoreElements();)
	       				{
	       					CATXMLNode l_packageNode = (CATXMLNode)l_enumPackage.nextElement();
	       					String l_PackageName = l_packageNode.getAttributeValue("Name");
	       					if (l_PackageName==null || l_PackageName.compareTo(_frameworkName) == 0)
	       					{
	       						for (Enumeration l_enumClass = l_packageNode.getChildren(); l_enumClass.hasMoreElements();)
	       						{
	       							CATXMLNode l_classNode = (CATXMLNode)l_enumClass.nextElement();
	       							if (l_classNode.getTag().compareTo("CLASS")==0)
	       							{
	       								String ClasName = l_classNode.getAttributeValue("Name");
	       								// Reuses the node created for this class in the first
	       								// pass; if the name is unknown, l_sourceNode keeps whatever node
	       								// it held before.
	       								int l_nodePosition = lisClas.indexOf(ClasName);
	       								if (l_nodePosition != -1)
	       									l_sourceNode = (Node)lisNode.get(l_nodePosition);
	       								for (Enumeration l_enumAttrbut = l_classNode.getChildren(); l_enumAttrbut.hasMoreElements();)
	       								{
	       									CATXMLNode l_attributNode = (CATXMLNode)l_enumAttrbut.nextElement();
	       									String l_attributStereo = l_attributNode.getAttributeValue("Stereotype");
	       									// Only InternalRef attributes are handled here; the
	       									// ObjectRef ones already got their dependency during
	       									// the first pass.
	       									if (l_attributStereo != null && l_attributStereo.compareTo("InternalRef")==0)
	       									{
	       										String l_attributFullType = l_attributNode.getAttributeValue("FullType");
	       										if (l_attributFullType != null)
	       										{
	       											// Same three-step lookup as for ObjectRef, but on
	       											// the full FullType value, with no SET prefix
	       											// stripped.
	       											Class l_relatClass = FindClassInModel(l_attributFullType);
	       											if (l_relatClass == null)
	       											{
	       												l_relatClass = FindClassInPackage(l_attributFullType);
	       												if (l_relatClass == null)
	       												{
	       													l_relatClass = FindClassInAllPackage(l_attributFullType);
	       												}
	       											}
	       											if (l_relatClass != null)
	       											{
	       												Node l_relatNode = null;
	       												// l_nodePosition is reused here to find the target
	       												// node, after serving to find the source node above.
	       												l_nodePosition = lisClas.indexOf(l_attributFullType);
	       												if (l_nodePosition != -1)
	       												{
	       													l_relatNode = (Node)lisNode.get(l_nodePosition);
	       												}
	       												else
	       												{
	       													l_relatNode = umlDiagramHelper.createNode(l_mainDiagram, l_relatClass);
	       													lisNode.add(l_relatNode);
	       													lisClas.add(l_attributFullType);
	       												}
	       												// The source class is found again by name in the
	       												// framework package, since the first pass kept no
	       												// reference to it.
	       												Class l_class = FindClassInPackage(ClasName);
	       												Dependency l_relatDependency = l_class.createDependency(l_relatClass);
	       												if (l_relatDependency != null)
	       												{
	       													// One edge per InternalRef attribute, followed by a
	       													// layout and a reopening of the diagram each time.
	       													umlDiagramHelper.createEdge(l_sourceNode, l_relatNode, l_relatDependency);
	       													umlDiagramHelper.layout(l_mainDiagram,
	       															ILayoutNodesProvider.DEFAULT_LAYOUT);
	       													umlDiagramHelper.openDiagramEditor(l_mainDiagram);
	       												}
	       											}
	       										}
	       									}
	       								}
	       							}
	       						}
	       					}
	       				}
	       			}
                }//execute
            }, new NullProgressMonitor());       
        }
       	catch (Exception e)
       	{            	
       		// No dialog is shown on this path; the caller receives only the unchecked wrapper
       		// around the cause.
       		throw new RuntimeException(e.getCause());
        }			
	}

    //Allow printing debug exception stack in a message dialog
    public static void printDebugStackTrace(String title, Throwable e) 
    {
        // The message holds the exception's toString followed by one line per stack frame, and is
        // shown in an error dialog on the active shell of the current display. It therefore has to
        // be called on the SWT UI thread.
        String msg = e.toString() + "\n";//$NON-NLS-1$
        StackTraceElement[] tab = e.getStackTrace();
        for (int i = 0; i < tab.length; i++) 
        {
            msg += tab[i].toString() + "\n";//$NON-NLS-1$
        }
        MessageDialog.openError(Display.getCurrent().getActiveShell(), title, "Exception raised : " + msg);//$NON-NLS-1$
    }

}
