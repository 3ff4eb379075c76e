// Stand-in for the host's UML modeler: one shared EMF resource set, in which models and profiles are created, opened,
// saved and closed. Its pathmaps are those that the plugin.xml files on the classpath declare, relative to each file:
// UML2's own (uri_mapping) and the host's "pathmap" elements.
package com.ibm.xtools.modeler;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.xtools.emf.msl.EditingDomain;
import com.ibm.xtools.uml.ui.diagram.IUMLDiagramHelper;
import com.ibm.xtools.uml.ui.diagram.UMLDiagramHelper;

public final class UMLModeler {
	private static final ResourceSet resourceSet = new ResourceSetImpl();
	private static final EditingDomain editingDomain = new EditingDomain();
	private static final IUMLDiagramHelper diagramHelper = new UMLDiagramHelper();

	static {
		resourceSet.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
		resourceSet.getPackageRegistry().put(NotationPackage.eNS_URI, NotationPackage.eINSTANCE);
		String[] extensions = { UMLResource.FILE_EXTENSION, "emx", "epx" };
		for (int i = 0; i < extensions.length; i++)
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(extensions[i], UMLResource.Factory.INSTANCE);
		try {
			for (Enumeration plugins = UMLModeler.class.getClassLoader().getResources("plugin.xml"); plugins.hasMoreElements();)
				readPathmaps((URL)plugins.nextElement());
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the pathmaps of plugin.xml", e);
		}
	}

	private UMLModeler() {
	}

	private static void readPathmaps(URL plugin) throws Exception {
		String base = plugin.toString().substring(0, plugin.toString().length() - "plugin.xml".length());
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(plugin.toString()).getDocumentElement();
		NodeList pathmaps = root.getElementsByTagName("pathmap");
		for (int i = 0; i < pathmaps.getLength(); i++) {
			Element pathmap = (Element)pathmaps.item(i);
			mapFolder("pathmap://" + pathmap.getAttribute("name") + "/", base + pathmap.getAttribute("path"));
		}
		NodeList mappings = root.getElementsByTagName("mapping");
		for (int i = 0; i < mappings.getLength(); i++) {
			Element mapping = (Element)mappings.item(i);
			String target = mapping.getAttribute("target");
			// "platform:/plugin/<bundle>/<folder>/": the folder lies beside this plugin.xml
			if (mapping.getAttribute("source").startsWith("pathmap://") && target.startsWith("platform:/plugin/"))
				mapFolder(mapping.getAttribute("source"), base + target.substring(target.indexOf('/', "platform:/plugin/".length()) + 1));
		}
	}

	private static void mapFolder(String source, String target) {
		resourceSet.getURIConverter().getURIMap().put(URI.createURI(source), URI.createURI(target.endsWith("/") ? target : target + "/"));
	}

	public static EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public static IUMLDiagramHelper getUMLDiagramHelper() {
		return diagramHelper;
	}

	/** A new model in a new resource at the path; a model already loaded from that path is replaced. */
	public static Model createModel(String path) {
		URI uri = URI.createFileURI(path);
		Resource old = resourceSet.getResource(uri, false);
		if (old != null) {
			old.unload();
			resourceSet.getResources().remove(old);
		}
		Model model = UMLFactory.eINSTANCE.createModel();
		resourceSet.createResource(uri).getContents().add(model);
		return model;
	}

	/** The model loaded from the path, loading it when it is not open yet. */
	public static Model openModel(String path) throws IOException {
		return (Model)EcoreUtil.getObjectByType(load(URI.createFileURI(path)).getContents(), UMLPackage.Literals.MODEL);
	}

	public static Profile openProfile(URI uri) throws IOException {
		return (Profile)EcoreUtil.getObjectByType(load(uri).getContents(), UMLPackage.Literals.PROFILE);
	}

	public static void saveModel(Model model) throws IOException {
		model.eResource().save(null);
	}

	public static void closeModel(Model model) {
		if (model != null && model.eResource() != null) {
			Resource resource = model.eResource();
			resource.unload();
			resourceSet.getResources().remove(resource);
		}
	}

	private static Resource load(URI uri) throws IOException {
		try {
			return resourceSet.getResource(uri, true);
		} catch (RuntimeException e) {
			Resource failed = resourceSet.getResource(uri, false);
			if (failed != null)
				resourceSet.getResources().remove(failed);
			throw new IOException("Cannot load " + uri, e);
		}
	}
}
