/*
 * Supplies the app-wide DataRepository to Hilt's singleton component, building it from the
 * application context.
 */
package ar.gob.brarerix.bamedios.presentation.di.module

import android.content.Context
import ar.gob.brarerix.bamedios.data.repository.DataRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    @Provides
    @Singleton
    fun provideDataRepository(
        @ApplicationContext context: Context
    ): DataRepository {
        return DataRepository(context)
    }

}
