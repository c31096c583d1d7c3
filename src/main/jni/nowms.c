/* MainActivity.nowmsJNI(): 현재 시각 (ms, epoch 기준) */
#include <jni.h>
#include <sys/time.h>

JNIEXPORT jlong JNICALL
Java_kr_co_rennovel_common_activity_main_MainActivity_nowmsJNI(JNIEnv *env, jobject self)
{
	struct timeval tv;
	gettimeofday(&tv, NULL);
	return (jlong) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}
