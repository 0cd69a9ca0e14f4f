/*
 * Gives the singleton Hilt graph a ConnectivityManager, looked up from the application context so
 * that no activity is held by it.
 */
package ar.gob.brarerix.bamedios.presentation.di.module

import android.content.Context
import android.net.ConnectivityManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * An object, so its provider is called on the single INSTANCE and the module is never built.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The system service BaseActivity reads to tell whether the device is still online.
     */
    @Provides
    fun provideConnectivityManager(@ApplicationContext context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
