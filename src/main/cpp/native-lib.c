#include <jni.h>

/* Base64 of this project's placeholder URLs, decoded by the callers with android.util.Base64. */
static jstring key(JNIEnv *env, const char *b64) {
    return (*env)->NewStringUTF(env, b64);
}

#define MAIN_APP "aHR0cDovL3BvcnRhbC5leGFtcGxlLw=="                 /* http://portal.example/ */
#define CONTACT  "aHR0cDovL3BvcnRhbC5leGFtcGxlL2NvbnRhY3QucGhw"     /* http://portal.example/contact.php */
#define PRAVICY  "aHR0cDovL3BvcnRhbC5leGFtcGxlL3ByaXZhY3kucGhw"     /* http://portal.example/privacy.php */
#define MORE_APP "aHR0cDovL3BvcnRhbC5leGFtcGxlL21vcmVhcHBzLnBocA==" /* http://portal.example/moreapps.php */
#define SOCKET   "aHR0cDovL2xvY2FsaG9zdDozMzk5"                     /* http://localhost:3399 */

#define KEYS(CLS) \
    JNIEXPORT jstring JNICALL Java_##CLS##_MainAppKey(JNIEnv *env, jobject thiz) { return key(env, MAIN_APP); } \
    JNIEXPORT jstring JNICALL Java_##CLS##_ContactKey(JNIEnv *env, jobject thiz) { return key(env, CONTACT); } \
    JNIEXPORT jstring JNICALL Java_##CLS##_PravicyKey(JNIEnv *env, jobject thiz) { return key(env, PRAVICY); } \
    JNIEXPORT jstring JNICALL Java_##CLS##_MoreAppKey(JNIEnv *env, jobject thiz) { return key(env, MORE_APP); }

KEYS(brivebex_live_MainActivity_1)
KEYS(brivebex_live_NewActivity)

JNIEXPORT jstring JNICALL Java_brivebex_chat_Signaling_SocketKey(JNIEnv *env, jobject thiz) {
    return key(env, SOCKET);
}
