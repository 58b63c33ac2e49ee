/*
 * Wraps a single required Google Play sku string with a hand-written kotlinx.serialization
 * serializer. Decoding tracks in a one-bit mask whether sku was read and throws a missing-field
 * exception when it was not.
 */
package com.zensalio.app.payment

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = PlayPaymentInfo.Serializer::class)
data class PlayPaymentInfo(
    val sku: String
) {
    /**
     * Element index 0 in the descriptor is the only index that serialize and deserialize accept.
     */
    object Serializer : KSerializer<PlayPaymentInfo> {
        override val descriptor = buildClassSerialDescriptor("com.zensalio.app.payment.PlayPaymentInfo") {
            element<String>("sku")
        }

        override fun serialize(encoder: Encoder, value: PlayPaymentInfo) {
            with (encoder.beginStructure(descriptor)) {
                run {
                    encodeStringElement(descriptor, 0, value.sku)
                }

                endStructure(descriptor)
            }
        }

        @OptIn(InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): PlayPaymentInfo {
            // Bit 0x1 records that sku was decoded. The empty initial string is never returned,
            // because an unset bit makes the check below throw.
            var seen = 0
            var sku: String = ""

            with (decoder.beginStructure(descriptor)) {
                if (decodeSequentially()) {
                    sku = decodeStringElement(descriptor, 0)
                    // Sequential mode always reads the single element, so the bit is set directly.
                    seen = 0x1
                } else {
                    while (true) {
                        val index = decodeElementIndex(descriptor)
                        when (index) {
                            0 -> {
                                sku = decodeStringElement(descriptor, 0)
                                seen = seen or 0x1
                            }
                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }

                endStructure(descriptor)
            }

            // The sku field is required
            if (seen != 0x1) {
                // Called when seen is 0, meaning the input had no sku key. The exception names
                // that key from the descriptor.
                throwMissingFieldException(seen, 0x1, descriptor)
            }

            return PlayPaymentInfo(sku)
        }
    }
}
