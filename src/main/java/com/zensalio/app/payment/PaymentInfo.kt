/*
 * Holds a payment confirmation string with optional Google Play, PayPal and Payssion details, and
 * defines a hand-written kotlinx.serialization serializer for it. Encoding writes an element only
 * when it differs from its default or when the format asks for defaults. Decoding accepts either
 * the in-order sequential mode or the keyed index loop. An absent key keeps its constructor
 * default, so no field is required. Nested values go through PlayPaymentInfo.Serializer,
 * PayssionPaymentInfo.Serializer and PayPalPaymentInfo.serializer().
 */
package com.zensalio.app.payment

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = PaymentInfo.Serializer::class)
data class PaymentInfo(
    val confirmInfo: String = "",
    val googlePlay: PlayPaymentInfo? = null,
    val paypal: PayPalPaymentInfo? = null,
    val payssion: PayssionPaymentInfo? = null
) {
    object Serializer : KSerializer<PaymentInfo> {
        /**
         * The element order here fixes the indices 0 to 3 that serialize and deserialize both use.
         * Reordering these entries without changing those indices would pair keys with the wrong
         * serializers. Marking every element optional lets formats omit any key.
         */
        override val descriptor = buildClassSerialDescriptor("com.zensalio.app.payment.PaymentInfo") {
            element<String>("confirmInfo", isOptional = true)
            element<PlayPaymentInfo?>("googlePlay", isOptional = true)
            element<PayPalPaymentInfo?>("paypal", isOptional = true)
            element<PayssionPaymentInfo?>("payssion", isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: PaymentInfo) {
            with (encoder.beginStructure(descriptor)) {
                run {
                    // If the format does not encode defaults, a confirmInfo equal to its default
                    // is skipped, and any other string is written at index 0.
                    if (shouldEncodeElementDefault(descriptor, 0) || value.confirmInfo != "") {
                        encodeStringElement(descriptor, 0, value.confirmInfo)
                    }
                }
                run {
                    // A null provider block is left out unless the format asks for defaults, in
                    // which case the null itself is encoded.
                    if (shouldEncodeElementDefault(descriptor, 1) || value.googlePlay != null) {
                        encodeNullableSerializableElement(descriptor, 1, PlayPaymentInfo.Serializer, value.googlePlay)
                    }
                }
                run {
                    if (shouldEncodeElementDefault(descriptor, 2) || value.paypal != null) {
                        encodeNullableSerializableElement(descriptor, 2, PayPalPaymentInfo.serializer(), value.paypal)
                    }
                }
                run {
                    if (shouldEncodeElementDefault(descriptor, 3) || value.payssion != null) {
                        encodeNullableSerializableElement(descriptor, 3, PayssionPaymentInfo.Serializer, value.payssion)
                    }
                }

                // The structure is closed only after all four optional writes, so skipped elements
                // leave no gap marker.
                endStructure(descriptor)
            }
        }

        override fun deserialize(decoder: Decoder): PaymentInfo {
            var confirmInfo: String = ""
            var googlePlay: PlayPaymentInfo? = null
            var paypal: PayPalPaymentInfo? = null
            var payssion: PayssionPaymentInfo? = null

            with (decoder.beginStructure(descriptor)) {
                // In sequential mode the format promises every element in descriptor order, so
                // each index is read once with no presence check.
                if (decodeSequentially()) {
                    confirmInfo = decodeStringElement(descriptor, 0)
                    googlePlay = decodeNullableSerializableElement(descriptor, 1, PlayPaymentInfo.Serializer)
                    paypal = decodeNullableSerializableElement(descriptor, 2, PayPalPaymentInfo.serializer())
                    payssion = decodeNullableSerializableElement(descriptor, 3, PayssionPaymentInfo.Serializer)
                } else {
                    while (true) {
                        // Every field is optional: an absent key keeps its default above. Any
                        // index outside 0..3 throws SerializationException.
                        val index = decodeElementIndex(descriptor)
                        when (index) {
                            0 -> confirmInfo = decodeStringElement(descriptor, 0)
                            // Passing the value decoded so far gives the nested serializer the
                            // earlier result when the same key appears more than once.
                            1 -> googlePlay = decodeNullableSerializableElement(descriptor, 1, PlayPaymentInfo.Serializer, previousValue = googlePlay)
                            2 -> paypal = decodeNullableSerializableElement(descriptor, 2, PayPalPaymentInfo.serializer(), previousValue = paypal)
                            3 -> payssion = decodeNullableSerializableElement(descriptor, 3, PayssionPaymentInfo.Serializer, previousValue = payssion)
                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }

                endStructure(descriptor)
            }

            // Fields never seen in the input still hold the defaults set before decoding, matching
            // the constructor defaults.
            return PaymentInfo(confirmInfo, googlePlay, paypal, payssion)
        }
    }
}
