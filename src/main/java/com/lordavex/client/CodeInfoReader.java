/*
 * Re-reads /config/code_info.xml from the classpath on every lookup. It scans the root element's
 * direct children for the one whose id attribute equals the requested code.
 */
package com.lordavex.client;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

/**
 * 获取编码信息项
 */
public class CodeInfoReader {

	public static void main(String[] args) {
		try {
			System.out.println("编码信息："+CodeInfoReader.getCodeInfo("0000"));	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * The first matching child element wins. Text and Attribute children are only printed. When
	 * the file cannot be loaded, root is null and the fallback message is returned.
	 */
	public static String getCodeInfo(String code){
		Element root = getElement();
		if(root!=null){
			List<?> children = root.getChildren();
			for (Iterator<?> iterator = children.iterator(); iterator.hasNext();) {
				Object child = iterator.next();
				if(child instanceof Text){
					Text text = (Text)child;
					System.out.println("Text: "+text.getText());
				}else if(child instanceof Attribute){
					System.out.println("Attribute: "+child);
				}else if(child instanceof Element){
					Element element = (Element)child;
					if(code.equals(element.getAttributeValue("id"))){
						return "编码："+code+"："+element.getText();
					}
				}
			}
		}
		return "编码："+code+"，编码信息：无此编码信息";
	}

	/**
	 * Any exception while opening or parsing the resource is swallowed, and root stays null.
	 */
	private static Element getElement() {
		Element root = null;
		try {
			if(root==null){
				SAXBuilder saxBuilder= new SAXBuilder();
				// 不解析外部实体
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				InputStream inputStream = CodeInfoReader.class.getResourceAsStream("/config/code_info.xml");
				Document doc = saxBuilder.build(inputStream);
				inputStream.close();
				root = doc.getRootElement();
			}
		} catch (Exception e) {
		}
		return root;
	}

}
