package app.datatrans.xml

/** The name the element builders give the XML builder. */
typealias XmlElementBuilder = XmlBuilder2
