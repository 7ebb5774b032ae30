/*
 * Maps an AccessToken to and from a single JSON string value. LoginWithTokenResponse names this
 * serializer on its access_token field.
 */
package com.zalsatia.loginwithtokenapiclient.dto

import com.zalsatia.usertypes.AccessToken
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class RawAccessTokenSerializer : KSerializer<AccessToken> {
    /**
     * The primitive STRING kind makes formats treat the token as one string, not a structure.
     */
    override val descriptor = PrimitiveSerialDescriptor("access_token", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: AccessToken) {
        // Writes whatever AccessToken.toString returns, so a round trip works only if that text is
        // what the constructor accepts.
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): AccessToken {
        // The decoder throws if the field is not a string.
        return AccessToken(decoder.decodeString())
    }
}
