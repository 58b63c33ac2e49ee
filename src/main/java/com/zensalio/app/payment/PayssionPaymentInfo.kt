/*
 * Carries the nine values of a Payssion payment request and serializes them with a hand-written
 * kotlinx.serialization serializer. Every field is required. Encoding always writes all nine.
 * Decoding records each element it reads as one bit in a mask. After the structure ends, the mask
 * must equal 0x1ff or a missing-field exception names the absent keys. The index numbers in
 * serialize, deserialize and the mask bits all follow the descriptor order.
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

@Serializable(with = PayssionPaymentInfo.Serializer::class)
data class PayssionPaymentInfo(
    val amount: Double,
    val currency: String,
    val pmId: String,
    val pmName: String,
    val orderId: String,
    val apiKey: String,
    val description: String,
    val payerEmail: String,
    val payerName: String
) {
    object Serializer : KSerializer<PayssionPaymentInfo> {
        /**
         * No element is marked optional, so the descriptor reports all nine as required. Index i
         * here corresponds to bit 1 shl i in the decode mask.
         */
        override val descriptor = buildClassSerialDescriptor("com.zensalio.app.payment.PayssionPaymentInfo") {
            element<Double>("amount")
            element<String>("currency")
            element<String>("pmId")
            element<String>("pmName")
            element<String>("orderId")
            element<String>("apiKey")
            element<String>("description")
            element<String>("payerEmail")
            element<String>("payerName")
        }

        /**
         * Every field is written unconditionally, without checking shouldEncodeElementDefault,
         * because there are no defaults to skip.
         */
        override fun serialize(encoder: Encoder, value: PayssionPaymentInfo) {
            with (encoder.beginStructure(descriptor)) {
                run {
                    encodeDoubleElement(descriptor, 0, value.amount)
                }
                run {
                    encodeStringElement(descriptor, 1, value.currency)
                }
                run {
                    encodeStringElement(descriptor, 2, value.pmId)
                }
                run {
                    encodeStringElement(descriptor, 3, value.pmName)
                }
                run {
                    encodeStringElement(descriptor, 4, value.orderId)
                }
                run {
                    encodeStringElement(descriptor, 5, value.apiKey)
                }
                run {
                    encodeStringElement(descriptor, 6, value.description)
                }
                run {
                    encodeStringElement(descriptor, 7, value.payerEmail)
                }
                run {
                    encodeStringElement(descriptor, 8, value.payerName)
                }

                endStructure(descriptor)
            }
        }

        /**
         * The opt-in is needed only for throwMissingFieldException, which lives in the library's
         * internal package.
         */
        @OptIn(InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): PayssionPaymentInfo {
            // Bit i is set when element i is decoded. Nine elements give the full mask 0x1ff
            // (binary 1 1111 1111). Example: input containing only amount and currency leaves seen
            // = 0x1 or 0x2 = 0x3.
            var seen = 0
            // These initial values only satisfy definite assignment. If a field stays unset, the
            // mask check throws before the constructor call.
            var amount: Double = 0.0
            var currency: String = ""
            var pmId: String = ""
            var pmName: String = ""
            var orderId: String = ""
            var apiKey: String = ""
            var description: String = ""
            var payerEmail: String = ""
            var payerName: String = ""

            with (decoder.beginStructure(descriptor)) {
                if (decodeSequentially()) {
                    amount = decodeDoubleElement(descriptor, 0)
                    currency = decodeStringElement(descriptor, 1)
                    pmId = decodeStringElement(descriptor, 2)
                    pmName = decodeStringElement(descriptor, 3)
                    orderId = decodeStringElement(descriptor, 4)
                    apiKey = decodeStringElement(descriptor, 5)
                    description = decodeStringElement(descriptor, 6)
                    payerEmail = decodeStringElement(descriptor, 7)
                    payerName = decodeStringElement(descriptor, 8)
                    // Sequential mode reads all nine elements, so the full mask is set at once
                    // instead of bit by bit.
                    seen = 0x1ff
                } else {
                    // Keys may arrive in any order. Each branch stores its value and sets the bit
                    // for its index, and a repeated key simply overwrites the earlier value.
                    while (true) {
                        val index = decodeElementIndex(descriptor)
                        when (index) {
                            0 -> {
                                amount = decodeDoubleElement(descriptor, 0)
                                // 0x1 through 0x100 are the successive powers of two for indices 0
                                // through 8.
                                seen = seen or 0x1
                            }
                            1 -> {
                                currency = decodeStringElement(descriptor, 1)
                                seen = seen or 0x2
                            }
                            2 -> {
                                pmId = decodeStringElement(descriptor, 2)
                                seen = seen or 0x4
                            }
                            3 -> {
                                pmName = decodeStringElement(descriptor, 3)
                                seen = seen or 0x8
                            }
                            4 -> {
                                orderId = decodeStringElement(descriptor, 4)
                                seen = seen or 0x10
                            }
                            5 -> {
                                apiKey = decodeStringElement(descriptor, 5)
                                seen = seen or 0x20
                            }
                            6 -> {
                                description = decodeStringElement(descriptor, 6)
                                seen = seen or 0x40
                            }
                            7 -> {
                                payerEmail = decodeStringElement(descriptor, 7)
                                seen = seen or 0x80
                            }
                            8 -> {
                                payerName = decodeStringElement(descriptor, 8)
                                seen = seen or 0x100
                            }
                            // DECODE_DONE ends the loop. Any other index outside 0 to 8 throws, so
                            // unexpected elements stop decoding.
                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }

                endStructure(descriptor)
            }

            // All nine fields are required
            if (seen != 0x1ff) {
                // Compares seen against the required mask and builds an exception that lists the
                // names of the descriptor elements whose bits are unset.
                throwMissingFieldException(seen, 0x1ff, descriptor)
            }

            // This line is reached only when all nine bits are set, so every constructor argument
            // came from the input.
            return PayssionPaymentInfo(amount, currency, pmId, pmName, orderId, apiKey, description, payerEmail, payerName)
        }
    }
}
