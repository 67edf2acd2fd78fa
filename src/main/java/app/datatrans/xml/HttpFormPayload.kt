/*
 * Pairs a URL with body bytes, optionally form-encoding multi-valued parameters.
 */
package app.datatrans.xml

class HttpFormPayload(
    val url: String,
    val data: ByteArray
) {
    constructor(url: String, encoding: String, parameters: Map<String, List<String>>) : this(
        url,
        FormEncoder.encode(parameters, encoding)
    )
}
