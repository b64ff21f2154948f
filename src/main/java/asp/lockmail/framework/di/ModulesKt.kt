/*
 * Builds the Koin modules that wire the framework layer: remote ABS services, a DNS-over-HTTPS
 * client, core singletons, background workers, data sources and repositories. Every definition is
 * a `single`, so Koin creates it on first lookup and reuses that one instance afterwards.
 * Constructor arguments come from `get()`, which resolves them by type or qualifier from whatever
 * modules are loaded together. The DNS definitions share `createHttpClient`, whose interceptor
 * makes each request ask for JSON answers.
 */
package asp.lockmail.framework.di

import asp.lockmail.framework.abs.dns.DnsApiService
import asp.lockmail.framework.abs.dns.DnsService
import asp.lockmail.framework.abs.dns.DnsServiceImpl
import asp.lockmail.framework.abs.dns.DnsUtils
import asp.lockmail.framework.abs.impl.ABSServerServiceClientImpl
import asp.lockmail.framework.abs.impl.ABSServiceImpl
import asp.lockmail.framework.abs.services.ABSServerServiceClient
import asp.lockmail.framework.abs.services.AddressBookService
import asp.lockmail.framework.abs.services.AuthenticationService
import asp.lockmail.framework.abs.services.BugreportService
import asp.lockmail.framework.abs.services.EulaService
import asp.lockmail.framework.abs.services.ProductService
import asp.lockmail.framework.datasources.MemoryDBKeyDataSource
import asp.lockmail.framework.datasources.NetworkBugReportDataSource
import asp.lockmail.framework.datasources.NetworkEulaDataSource
import asp.lockmail.framework.datasources.PreferencesPasscodeDataSource
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import app.keystore.AttachmentStore
import app.keystore.DbKeyProvider
import app.keystore.ErrorReporter
import app.keystore.EulaApi
import app.keystore.PasscodeStore
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.preferences.parameters.AttachmentStorageImpl
import java.util.concurrent.TimeUnit
import app.crypto.CryptoService
import app.crypto.MessageDispatcher
import app.security.notify.MessageReceiverRegistry
import app.security.notify.NotificationDispatcher
import app.security.notify.NotificationListener
import app.security.notify.PasscodeCipher
import app.sync.AttachmentWorker
import app.sync.AuthenticationWorker
import app.sync.BadgeWorker
import app.sync.CheckForUpdateWorker
import app.sync.ContactsWorker
import app.sync.DeepLinkEntryPoint
import app.sync.EmailsWorker
import app.sync.EnrollmentWorker
import app.sync.GroupsWorker
import app.sync.OutboxWorker
import app.sync.SenderWorker
import app.sync.SettingsWorker
import app.sync.Worker
import app.sync.WorkerStore
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.EnrollmentFeaturesManagerImpl
import asp.lockmail.framework.utils.MailSessionProvider
import asp.lockmail.framework.workers.SyncableWorkerStoreImpl
import enrollment.EnrollmentContext
import app.sync.BugReportGateway as BugReportWorker
import passcode.FeatureEnrollment

val frameworkAbsModule =
    module {
        single<ABSServerServiceClient> {
            // The three providers are looked up by qualifier and passed in dev, test, prod order.
            // Definitions named "devProvider", "testProvider" and "prodProvider" must be loaded,
            // or Koin fails when this singleton is first created.
            ABSServerServiceClientImpl(get(), get(), listOf(
                get(named("devProvider")),
                get(named("testProvider")),
                get(named("prodProvider"))
            ), get())
        }

        single {
            // Creating this resolves the `ABSServerServiceClient` singleton first and takes its
            // `service` property. `binds` registers the same instance under all five interfaces,
            // so asking for any of them returns one shared object.
            ABSServiceImpl(get<ABSServerServiceClient>().service, get())
        } binds arrayOf(
            AuthenticationService::class,
            AddressBookService::class,
            EulaService::class,
            ProductService::class,
            BugreportService::class,
        )

        // DNS
        single<DnsApiService> {
            // Each call builds a new OkHttp client, though this definition runs once because it is
            // a `single`.
            val client = createHttpClient()
            // The base URL is read from the "doh_url" system property when it is set, and
            // otherwise falls back to the literal default. Gson is lenient, so loosely formed JSON
            // responses still parse.
            val inst = Retrofit.Builder()
                .baseUrl(System.getProperty("doh_url") ?: "https://1.1.1.1")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(client)
                .build()
            // Retrofit builds the `DnsApiService` implementation from the interface's annotations.
            inst.create(DnsApiService::class.java)
        }
        single<DnsService> { DnsServiceImpl(get()) }
        single<DnsUtils> { DnsUtils(get(), get()) }
    }

val frameworkModules = module {
    single { LockmailPreferences.getOrCreate(get()) }
    // Here and in the worker module, the definition is a function value rather than an inline
    // lambda.
    single<EnrollmentContext>(definition = EnrollmentContextFactory)
    single { DatabaseManager(get(), get()) }
    single {
        // Gets the same qualified provider list, in the same order, as the ABS client above.
        MailSessionProvider(get(), listOf(
            get(named("devProvider")),
            get(named("testProvider")),
            get(named("prodProvider"))
        ), get())
    }
    single<WorkerStore> { SyncableWorkerStoreImpl() }
    single<CryptoService> { PasscodeCipher(get(), get()) }
    single<MessageDispatcher> { MessageReceiverRegistry() }
    single<NotificationListener> { NotificationDispatcher() }
    // The six arguments are resolved by the parameter types of `EnrollmentFeaturesManagerImpl`, so
    // their order has to match that constructor.
    single<FeatureEnrollment> { EnrollmentFeaturesManagerImpl(get(), get(), get(), get(), get(), get()) }
}

val frameworkWorkerModules = module {
    // Each worker is registered under its own type, so it can be resolved separately.
    single<AuthenticationWorker>(definition = AuthenticationWorkerDefinition)
    single<EnrollmentWorker>(definition = EnrollmentWorkerFactory)
    single<DeepLinkEntryPoint>(definition = EntryWorkerFactory)
    single<Worker>(definition = FolderWorkerFactory)
    single<AttachmentWorker>(definition = AttachmentProcessorFactory)
    single<BadgeWorker>(definition = BadgeWorkerDefinition)
    single<BugReportWorker>(definition = BugReportSenderDefinition)
    single<CheckForUpdateWorker>(definition = CheckForUpdateWorkerDefinition)
    single<ContactsWorker>(definition = ContactsWorkerDefinition)
    single<EmailsWorker>(definition = EmailsWorkerDefinition)
    single<GroupsWorker>(definition = GroupsWorkerDefinition)
    single<OutboxWorker>(definition = OutboxWorkerDefinition)
    single<SenderWorker>(definition = SenderWorkerDefinition)
    single<SettingsWorker>(definition = SettingsWorkerDefinition)
}

val frameworkDataSourceModules = module {
    single<AttachmentStore> {
        AttachmentStorageImpl(
            get(),
            get(),
        )
    }

    single<PasscodeStore> {
        PreferencesPasscodeDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    single<DbKeyProvider> { MemoryDBKeyDataSource(get()) }
    single<EulaApi> { NetworkEulaDataSource(get(), get(), get()) }
    single<ErrorReporter> { NetworkBugReportDataSource(get(), get()) }
    // Adds more definitions to this same module through its receiver, next to the ones above.
    FrameworkDataSourceModules(this)
}

val frameworkRepositoryModules = module {
    // Every repository definition comes from `FrameworkRepositoryModule` applied to this module.
    FrameworkRepositoryModule(this)
}

fun createHttpClient(): OkHttpClient {
    // A slow DNS-over-HTTPS answer may take up to 300 seconds to read, and opening a connection
    // may take up to 60 seconds.
    val builder = OkHttpClient.Builder()
        .readTimeout(300, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
    // As an application interceptor, it runs once for each call that Retrofit makes through this
    // client.
    builder.addInterceptor { chain -> dnsJsonInterceptor(chain) }
    return builder.build()
}

// Asks the DNS-over-HTTPS endpoint for answers in JSON form
fun dnsJsonInterceptor(chain: Interceptor.Chain): Response {
    val original = chain.request()
    val builder = original.newBuilder()
    // `header` replaces any Accept value already on the request rather than adding a second one.
    builder.header("Accept", "application/dns-json")
    // The copy keeps the original method and body, so only the Accept header changes before
    // `proceed` sends it on.
    builder.method(original.method, original.body)
    val request = builder.build()
    return chain.proceed(request)
}
