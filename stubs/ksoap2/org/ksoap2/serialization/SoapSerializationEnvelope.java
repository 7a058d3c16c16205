/*
 * Stand-in for org.ksoap2 (see org.ksoap2.SoapEnvelope): writes the request SoapObject as the
 * body, its properties as text elements in its namespace, and reads the answer's body element
 * into SoapObjects (elements with child elements) and Strings (elements with text only).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first element inside the answer's body element, such as a .NET method's result. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        // Only the first element is returned in this stub, unlike ksoap2, which returns a Vector
        // of all of them when there are several.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String ns = dotNet ? request.namespace : "";
        writer.setPrefix(dotNet ? "" : "n0", request.namespace);
        writer.startTag(request.namespace, request.name);
        for (int i = 0; i < request.getPropertyCount(); i++) {
            writer.startTag(ns, request.names.get(i));
            writer.text(String.valueOf(request.values.get(i)));
            writer.endTag(ns, request.names.get(i));
        }
        writer.endTag(request.namespace, request.name);
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = read(parser);
    }

    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                element.addProperty(parser.getName(), read(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (element.getPropertyCount() == 0) {
            // Text-only elements become a String here, where ksoap2 gives a SoapPrimitive.
            return text.toString();
        }
        return element;
    }
}
