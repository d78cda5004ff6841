/*
 * Parses an XML file from the app's assets into a DOM, keeps only its root element, and then reads
 * integer tables from it. load must succeed before getIntArrays, which searches below root; a
 * failed load returns false and leaves root as it was.
 */
package com.CyreRen.xml;

import android.content.Context;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class XmlLoader {
	public javax.xml.parsers.DocumentBuilderFactory factory = null;
	public javax.xml.parsers.DocumentBuilder builder = null;

	public org.w3c.dom.Document document = null;
	public org.w3c.dom.Element root = null;

	public final boolean load(final Context ctx, final String path) {
		boolean ok = true;
		try {
			factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();

			document = builder.parse(ctx.getResources().getAssets().open(path));

			root = document.getDocumentElement();

		} catch (IOException e) {
			ok = false;
		} catch (SAXException e) {
			ok = false;
		} catch (ParserConfigurationException e) {
			ok = false;
		} finally {
			// Runs on success and on failure alike, so only root survives the call.
			document = null;
			builder = null;
			factory = null;
		}
		return ok;
	}

	/**
	 * Takes the first element named tag and returns one int array per element child, where each
	 * child's text holds comma-separated numbers: "1, 2,3," yields {1, 2, 3}. A missing tag, a
	 * child without text or a non-numeric entry throws.
	 */
	public final int[][] getIntArrays(final String tag) {
		final NodeList nodeList = root.getElementsByTagName(tag).item(0)
				.getChildNodes();
		int size = 0;
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
				size++;
			}
		}
		// Sized by the first pass because the child list also contains whitespace text nodes,
		// which both passes skip.
		int[][] result = new int[size][];
		for (int i = 0, j = 0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String content = node.getFirstChild().getNodeValue();
			if (content.endsWith(",")) {
				content = content.substring(0, content.length() - 1);
			}
			final String[] segments = content.split(",");
			result[j] = new int[segments.length];
			for (int k = 0; k < result[j].length; k++) {
				result[j][k] = Integer.parseInt(segments[k].trim());
			}
			j++;
		}
		return result;
	}
}
