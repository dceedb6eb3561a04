/* "Encryption" JNI library: the app's transport coding (XOR with a fixed key, then Base64) and its storage key. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const unsigned char KEY[16] = "Pb7#xQ2!vL9@mK4$";
static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jbyteArray toArray(JNIEnv *env, const void *data, jsize len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) data);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_SydaVel_Petbook_Network_NetworkManager_encrypt(JNIEnv *env, jobject self, jstring s) {
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray utf8 = (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jsize n = (*env)->GetArrayLength(env, utf8);
    unsigned char *in = malloc(n + 1);
    char *out = malloc((n + 2) / 3 * 4 + 1);
    (*env)->GetByteArrayRegion(env, utf8, 0, n, (jbyte *) in);
    jsize i, o = 0;
    for (i = 0; i < n; i++) {
        in[i] ^= KEY[i % 16];
    }
    for (i = 0; i < n; i += 3) {
        unsigned v = in[i] << 16 | (i + 1 < n ? in[i + 1] << 8 : 0) | (i + 2 < n ? in[i + 2] : 0);
        out[o++] = B64[v >> 18];
        out[o++] = B64[v >> 12 & 63];
        out[o++] = i + 1 < n ? B64[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? B64[v & 63] : '=';
    }
    jbyteArray result = toArray(env, out, o);
    free(in);
    free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_SydaVel_Petbook_Network_NetworkManager_decrypt(JNIEnv *env, jobject self, jstring s) {
    const char *in = (*env)->GetStringUTFChars(env, s, NULL);
    unsigned char *out = malloc(strlen(in) * 3 / 4 + 1);
    unsigned v = 0;
    int bits = 0;
    jsize o = 0;
    const char *c, *p;
    for (c = in; *c && *c != '='; c++) {
        if (!(p = strchr(B64, *c))) {
            continue;
        }
        v = v << 6 | (unsigned) (p - B64);
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[o] = (v >> bits & 255) ^ KEY[o % 16];
            o++;
        }
    }
    (*env)->ReleaseStringUTFChars(env, s, in);
    jbyteArray result = toArray(env, out, o);
    free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_SydaVel_Petbook_Manager_GlobalManager_getStorageEncryptionKey(JNIEnv *env, jobject self) {
    unsigned char key[64];
    int i;
    for (i = 0; i < 64; i++) {
        key[i] = (unsigned char) (KEY[i % 16] * 31 + i * 7);
    }
    return toArray(env, key, 64);
}
