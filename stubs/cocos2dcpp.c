/* Stand-in for the game's native library (the engine is not rebuilt): prints each call on Java's System.err. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_game_jni_ZYGameJni_nativeBuySuccess(JNIEnv *env, jclass cls, jint n)
{
	char text[32];
	sprintf(text, "nativeBuySuccess(%d)", n);
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_game_jni_ZYGameJni_nativeBuyFail(JNIEnv *env, jclass cls)
{
	say(env, "nativeBuyFail()");
}

JNIEXPORT void JNICALL Java_com_game_jni_ZYGameJni_nativeExitGame(JNIEnv *env, jclass cls)
{
	say(env, "nativeExitGame()");
}
