/* Stand-in for the SDK's signing library (libnorsanix.so). dontTouchMePlease returns the
   HMAC-SHA256 of its input under KEY as 64 lower-case hex digits; the payment stand-in
   (stubs/java/paystub/PaymentService.java) checks request tokens with the same key.
   getToken is called nowhere and is not written. */
#include <jni.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>

#define KEY "pokertexas-stand-in-key"

JNIEXPORT jstring JNICALL Java_com_ixnonex_tvpay_IxnoNexCommon_dontTouchMePlease(JNIEnv *env, jobject self, jstring input)
{
    unsigned char mac[EVP_MAX_MD_SIZE];
    unsigned int len = 0;
    char hex[2 * EVP_MAX_MD_SIZE + 1];
    const char *text = (*env)->GetStringUTFChars(env, input, NULL);
    HMAC(EVP_sha256(), KEY, strlen(KEY), (const unsigned char *) text, strlen(text), mac, &len);
    (*env)->ReleaseStringUTFChars(env, input, text);
    for (unsigned int i = 0; i < len; i++)
        sprintf(hex + 2 * i, "%02x", mac[i]);
    hex[2 * len] = '\0';
    return (*env)->NewStringUTF(env, hex);
}
