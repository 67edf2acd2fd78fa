package paypal.flow

import android.content.Context
import android.util.Log
import oc.a_2
import oc.b_2
import oc.d_2
import oc.e_2
import oc.f_2

/**
 * Utility object responsible for collecting device metadata for PayPal transactions.
 */
object DeviceMetadataUtils {

  /**
   * Collects device metadata, passing the given [metadataId] along with the collection.
   *
   * @return The metadata ID resulting from the collection, or `null` if the operation fails.
   */
  fun collectDeviceMetadata(context: Context, metadataId: String?): String? {
    val collectionconfiguration = e_2.b_2(context)
      .m(a_2.LIVE)
      .l(false)
      .k(false)
      .n(f_2.DEFAULT)
      .j()

    // The configuration is handed over before the collection call below runs.
    d_2.g().h(collectionconfiguration)

    // A b_2 from the collection is logged under "DTPL" and yields null instead of propagating.
    val result = try {
      d_2.g().f(context, metadataId, null)
    } catch (e: b_2) {
      val localizedMessage = e.getLocalizedMessage()
      Log.e("DTPL", localizedMessage)
      return null
    }
    // The resulting ID may be null and is returned unchanged.
    val getMetadataId2 = result.b()
    getMetadataId2?.length
    metadataId == getMetadataId2
    return getMetadataId2
  }

}
