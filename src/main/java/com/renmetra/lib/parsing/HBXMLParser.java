/*
 * Turns an XML string into a list holding one LinkedHashMap built from the document's root
 * element. Child elements become entries keyed by tag name through the recursive getChildrenMap:
 * an element whose only child is text becomes that text, repeated names at one level become an
 * ArrayList, and attributes from getAttributesMap are merged into the same map. Given a tag name,
 * only matching elements below the root are mapped and root attributes are left out. Empty input,
 * a parse error or a document that yields no entries gives null.
 */
package com.renmetra.lib.parsing;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class HBXMLParser {
    /**
     * Result of the latest parse call; it is reset to null at the start of each call.
     */
    ArrayList<Object> xmlDataList = null;

    public HBXMLParser() {

    }

    public ArrayList<Object> parse(String xmlData) {
        // Null or empty input returns null; otherwise the whole root is mapped with no tag filter.
        this.xmlDataList = (TextUtils.isEmpty(xmlData)) ? null : parse(xmlData, null);
        return xmlDataList;
    }

    /*
     * parse() method parse xmldata to arraylist.
     * xmlData : Xml data as string
     * tagName : Specific node of tree to start parsing / to retrive attributes.
     */
    public ArrayList<Object> parse(String xmlData, String tagName) {
        this.xmlDataList = null;
        if (!TextUtils.isEmpty(xmlData)) {
            try {
                // External entity features are turned off where the factory accepts them; a
                // factory that rejects them is used unchanged.
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities where the parser supports it
                try {
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                }
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(new InputSource(new StringReader(xmlData)));
                Element rootElement = document.getDocumentElement();
                if (rootElement != null) {
                    LinkedHashMap<String, Object> children_Attributes_Map = new LinkedHashMap<String, Object>();

                    if (rootElement.hasChildNodes()) {
                        NodeList children = null;
                        // Without a tag name the root's direct children are mapped; with one,
                        // getElementsByTagName collects matching elements at any depth below the
                        // root.
                        if (TextUtils.isEmpty(tagName)) {
                            children = rootElement.getChildNodes();
                            // A single text child is stored under the empty key
                            if (children.getLength() == 1) {
                                // If the lone child is not text, the cast fails and the child is
                                // mapped as an element below.
                                try {
                                    Text textNode = (Text) children.item(0);
                                    String data = textNode.getData();
                                    children_Attributes_Map.put("", data);
                                    children = null;
                                } catch (Exception e) {
                                }
                            }

                        } else {
                            children = rootElement.getElementsByTagName(tagName);
                        }


                        if (children != null) {
                            LinkedHashMap<String, Object> map_Children = getChildrenMap(children);
                            if (map_Children.size() > 0)
                                children_Attributes_Map.putAll(map_Children);
                        }
                    }

                    // Root attributes are merged after the children, so an attribute named like a
                    // child tag replaces that child's entry.
                    if (rootElement.hasAttributes() && TextUtils.isEmpty(tagName)) {
                        LinkedHashMap<String, Object> map_Attributes = getAttributesMap(rootElement.getAttributes());
                        if (map_Attributes.size() > 0)
                            children_Attributes_Map.putAll(map_Attributes);
                    }
                    // An empty result adds nothing, and the method returns null.
                    if (children_Attributes_Map.size() > 0){
                        xmlDataList = new ArrayList<Object>();
                        xmlDataList.add(children_Attributes_Map);
                    }
                }

            } catch (Exception e) {

            }
        }
        return this.xmlDataList;
    }


    /**
     * Builds a name-to-value map for one level of nodes; each node gets its own map holding its
     * text under the empty key, its mapped children and its attributes. Nodes named "#text" or
     * with empty names are never added as new keys, so whitespace between elements is dropped.
     */
    private LinkedHashMap<String, Object> getChildrenMap(NodeList nodeList) {
        LinkedHashMap<String, Object> map_Children = new LinkedHashMap<String, Object>();
        try {
            int nodeLength = nodeList.getLength();
            for (int i = 0; i < nodeLength; i++) {
                LinkedHashMap<String, Object> map_Each_Child = new LinkedHashMap<String, Object>();

                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();

                try {
                    if (node.hasChildNodes()) {
                        NodeList children = node.getChildNodes();
                        // A single text child is stored under the empty key
                        if (children.getLength() == 1) {
                            try {
                                Text textNode = (Text) children.item(0);
                                String data = textNode.getData();
                                map_Each_Child.put("", data);
                                children = null;
                            } catch (Exception e) {
                            }
                        }
                        if (children != null) {
                            // Recursion maps the grandchildren; their entries are merged into this
                            // node's own map.
                            LinkedHashMap<String, Object> map_Children_Child = getChildrenMap(node.getChildNodes());
                            if (map_Children_Child.size() > 0) {
                                map_Each_Child.putAll(map_Children_Child);
                            }
                        }

                    }

                    if (node.hasAttributes()) {
                        LinkedHashMap<String, Object> map_Attributes = getAttributesMap(node.getAttributes());
                        if (map_Attributes.size() > 0) {
                            map_Each_Child.putAll(map_Attributes);
                        }
                    }
                } catch (Exception e) {
                }
                // Example: <v>1</v><v>2</v> first stores v as "1"; the second turns it into the
                // list ["1", "2"].
                if (map_Children.containsKey(nodeName)) {
                    // If node exist in the same level convert it's value as type ArrayList.
                    Object object = map_Children.get(nodeName);
                    ArrayList<Object> tempArrayList;
                    if (object instanceof ArrayList) {
                        tempArrayList = new ArrayList<Object>(((ArrayList<Object>) map_Children.get(nodeName)));
                    } else {
                        tempArrayList = new ArrayList<Object>();
                    }
                    // On the first repeat the earlier value becomes the list's first element; an
                    // existing list is copied before appending.
                    if (tempArrayList.isEmpty())
                        tempArrayList.add(object);
                    // A text-only repeat is added as its string, any other repeat as its map.
                    if (map_Each_Child.size() == 1 && map_Each_Child.containsKey("")) {
                        String strData = String.valueOf(map_Each_Child.get(""));
                        tempArrayList.add(strData);
                    } else {
                        tempArrayList.add(map_Each_Child);
                    }
                    // Removing before putting moves the key to the end of the map's insertion
                    // order.
                    map_Children.remove(nodeName);
                    map_Children.put(nodeName, tempArrayList);
                }else if (!TextUtils.isEmpty(nodeName) && !nodeName.equalsIgnoreCase("#text")) {
                    // Add node in Map with Name as Key and Value as Object.
                    map_Children.put(nodeName, map_Each_Child);
                }
                //This snipet is for getting value not as LinkedhashMap
                //Exapmle <Value>912</Value>
                // is stored as the plain value instead of a map with the empty key
                if (map_Each_Child.size() == 1 && (map_Children.get(nodeName) instanceof LinkedHashMap)) {
                    LinkedHashMap<String, Object> tempObj = (LinkedHashMap<String, Object>) map_Children.get(nodeName);
                    if (tempObj.containsKey("")) {
                        Object objectValue = tempObj.get("");
                        map_Children.put(nodeName, objectValue);
                    }
                }
            }
        } catch (Exception e) {

        }
        return map_Children;

    }

    /**
     * Maps each attribute's name to its value string; if reading fails midway, the entries
     * collected so far are returned.
     */
    private LinkedHashMap<String, Object> getAttributesMap(NamedNodeMap namedNodeMap) {

        /*
         * Create a new LinkedHashMap to store Attributes name and its value.
         * Loop the nodemap(Each node represents Attribute).
         * Add the Attribute name and value into LinkedHashMAp and return the LinkedHashMAp.
         */
        LinkedHashMap<String, Object> map_Attributes = new LinkedHashMap<String, Object>();

        try {
            int nodeLength = namedNodeMap.getLength();
            for (int i = 0; i < nodeLength; i++) {
                Node node = namedNodeMap.item(i);
                map_Attributes.put(node.getNodeName(), node.getNodeValue());
            }
        } catch (Exception e) {

        }

        return map_Attributes;
    }
}
