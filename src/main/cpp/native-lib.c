/* native-lib: stringFromJNI returns the search service's address, taken from the environment
 * variable SEARCH_SERVICE_URL, Base64 encoded with one filler letter put before each character. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char BASE64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
static const char FILLERS[] = "qXzKmWvJ";

JNIEXPORT jstring JNICALL
Java_com_example_soundify_Activity_MainActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    const char *address = getenv("SEARCH_SERVICE_URL");
    if (address == NULL) {
        address = "";
    }
    size_t length = strlen(address);
    size_t encodedLength = (length + 2) / 3 * 4;
    char *encoded = malloc(encodedLength + 1);
    char *hidden = malloc(encodedLength * 2 + 1);
    size_t out = 0;
    for (size_t i = 0; i < length; i += 3) {
        unsigned long bits = (unsigned char) address[i] << 16;
        if (i + 1 < length) {
            bits |= (unsigned char) address[i + 1] << 8;
        }
        if (i + 2 < length) {
            bits |= (unsigned char) address[i + 2];
        }
        encoded[out++] = BASE64[(bits >> 18) & 63];
        encoded[out++] = BASE64[(bits >> 12) & 63];
        encoded[out++] = i + 1 < length ? BASE64[(bits >> 6) & 63] : '=';
        encoded[out++] = i + 2 < length ? BASE64[bits & 63] : '=';
    }
    for (size_t i = 0; i < encodedLength; i++) {
        hidden[2 * i] = FILLERS[i % (sizeof(FILLERS) - 1)];
        hidden[2 * i + 1] = encoded[i];
    }
    hidden[encodedLength * 2] = '\0';
    jstring result = (*env)->NewStringUTF(env, hidden);
    free(encoded);
    free(hidden);
    return result;
}
