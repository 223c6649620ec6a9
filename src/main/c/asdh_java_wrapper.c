/*
 * JNI side of com.tellevel.android.security.AsdhOpenSsl, on OpenSSL's libcrypto: the member that the
 * Java code calls, j_asdh_verify_cert_chain (behind verifyCertChainToRoot).
 */
#include <jni.h>
#include <openssl/x509.h>
#include <openssl/x509_vfy.h>

/* Certificates in DER, one after another, from buf; NULL when none parses or bytes are left over. */
static STACK_OF(X509) *parse_der_certs(const unsigned char *buf, long len)
{
    STACK_OF(X509) *certs = sk_X509_new_null();
    const unsigned char *p = buf;
    while (certs != NULL && p < buf + len) {
        X509 *cert = d2i_X509(NULL, &p, buf + len - p);
        if (cert == NULL) {
            sk_X509_pop_free(certs, X509_free);
            return NULL;
        }
        sk_X509_push(certs, cert);
    }
    if (certs != NULL && sk_X509_num(certs) == 0) {
        sk_X509_free(certs);
        return NULL;
    }
    return certs;
}

/*
 * True when the first certificate of secondCert (followed by any intermediates) chains up to caCert,
 * the trusted root: each signature checks out and every certificate is within its validity period.
 */
JNIEXPORT jboolean JNICALL
Java_com_tellevel_android_security_AsdhOpenSsl_j_1asdh_1verify_1cert_1chain(JNIEnv *env, jobject self,
        jbyteArray caCert, jint caCertSize, jbyteArray secondCert, jint secondCertSize)
{
    jboolean verified = JNI_FALSE;
    jbyte *ca = (*env)->GetByteArrayElements(env, caCert, NULL);
    jbyte *chain = (*env)->GetByteArrayElements(env, secondCert, NULL);
    STACK_OF(X509) *roots = parse_der_certs((const unsigned char *) ca, caCertSize);
    STACK_OF(X509) *certs = parse_der_certs((const unsigned char *) chain, secondCertSize);
    X509_STORE *store = X509_STORE_new();
    X509_STORE_CTX *ctx = X509_STORE_CTX_new();

    if (roots != NULL && certs != NULL && store != NULL && ctx != NULL
            && X509_STORE_add_cert(store, sk_X509_value(roots, 0)) == 1) {
        X509 *leaf = sk_X509_shift(certs);
        if (X509_STORE_CTX_init(ctx, store, leaf, certs) == 1 && X509_verify_cert(ctx) == 1) {
            verified = JNI_TRUE;
        }
        X509_free(leaf);
    }

    X509_STORE_CTX_free(ctx);
    X509_STORE_free(store);
    if (certs != NULL) sk_X509_pop_free(certs, X509_free);
    if (roots != NULL) sk_X509_pop_free(roots, X509_free);
    (*env)->ReleaseByteArrayElements(env, secondCert, chain, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, caCert, ca, JNI_ABORT);
    return verified;
}
