/*
 * Exposes a Capacitor plugin named PlayUpdate that asks the injected UpdateManager for UpdateInfo.
 * It then either reports availability to JavaScript or launches an immediate update flow on the
 * current activity. load builds one UpdateComponent, shares it through the static
 * UpdateManagerFactory.component field under a class lock, and takes the UpdateManager from its
 * provider; every other method needs that to have happened. Call-facing methods register success
 * and failure listeners on a PlayTask, so each PluginCall is settled later from those callbacks.
 * On resume the plugin queries again and restarts the flow only for availability code 3.
 */
package br.com.belberel.app;

import android.content.Context;

import appupdate.UpdateInfo;
import appupdate.UpdateManager;
import appupdate.UpdateManagerFactory;
import appupdate.UpdateOptions;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import inject.UpdateComponent;

import provider.CachedProvider;

import tasks.PlayTask;
import tasks.PlayTaskExecutors;

/** Plugin nativo que fala com o Play App Update e atualiza sem sair do app web. */
@CapacitorPlugin(name = "PlayUpdate")
public class PlayUpdatePlugin extends Plugin {

    /**
     * Set only in load; every plugin method and handleOnResume dereference it, so load must run
     * first.
     */
    private UpdateManager updateManager;

    @Override
    public void load() {
        Context context = getContext();
        UpdateComponent component;
        // O componente do Play e criado uma unica vez, a partir do contexto da aplicacao.
        synchronized (UpdateManagerFactory.class) {
            // The null check inside the lock lets only the first loading plugin create the
            // component, and later loads reuse it.
            if (UpdateManagerFactory.component == null) {
                Context applicationContext = context.getApplicationContext();
                // Falls back to the given context when getApplicationContext returns null.
                com.getcapacitor.a_2 contextModule = new com.getcapacitor.a_2(
                    applicationContext != null ? applicationContext : context
                );
                UpdateManagerFactory.component = new UpdateComponent(contextModule);
            }
            component = UpdateManagerFactory.component;
        }
        // The casts assume the provider is a CachedProvider yielding an UpdateManager; any other
        // type throws ClassCastException.
        updateManager = (UpdateManager) ((CachedProvider) component.updateManagerProvider).get();
    }

    @PluginMethod
    public void checkForUpdate(PluginCall call) {
        // The call is not settled here; the listeners attached below resolve or reject it once the
        // task finishes.
        PlayTask<UpdateInfo> task = updateManager.getUpdateInfo();
        task.addOnSuccessListener(
            PlayTaskExecutors.DEFAULT,
            info -> {
                putUpdateInfo(call, info);
            });
        task.addOnFailureListener(PlayTaskExecutors.DEFAULT, exception -> reportCheckFailure(call, exception));
    }

    @PluginMethod
    public void startImmediateUpdate(PluginCall call) {
        PlayTask<UpdateInfo> task = updateManager.getUpdateInfo();
        task.addOnSuccessListener(
            PlayTaskExecutors.DEFAULT,
            info -> {
                startImmediate(call, info);
            });
        task.addOnFailureListener(PlayTaskExecutors.DEFAULT, exception -> reportImmediateCheckFailure(call, exception));
    }

    @Override
    public void handleOnResume() {
        super.handleOnResume();
        // Quando a tela retorna, retoma a atualizacao imediata que ja estava em andamento.
        updateManager.getUpdateInfo().addOnSuccessListener(PlayTaskExecutors.DEFAULT, info -> resumeImmediate(info));
    }

    private static void putUpdateInfo(PluginCall call, UpdateInfo info) {
        call.resolve(availabilityOf(info));
    }

    /** Monta a disponibilidade do Google Play para o Capacitor. */
    private static JSObject availabilityOf(UpdateInfo info) {
        JSObject data = new JSObject();
        // For example, code 2 with a non-null immediateUpdateIntent gives available and
        // immediateAllowed true plus availableVersionCode, while code 1 gives both false and omits
        // the version key.
        data.put("available", isAvailable(info));
        // Imediata pode ser iniciada logo apos confirmar uma versao disponivel.
        boolean immediateAllowed = false;
        if (isAvailable(info)) {
            immediateAllowed = info.immediateUpdateIntent != null;
        }
        data.put("immediateAllowed", immediateAllowed);
        if (isAvailable(info)) {
            data.put("availableVersionCode", info.availableVersionCode);
        }
        return data;
    }

    private static boolean isAvailable(UpdateInfo info) {
        // Only codes 2 and 3 count as available, and any other value yields false.
        return info.updateAvailability == 2 || info.updateAvailability == 3;
    }

    private void startImmediate(PluginCall call, UpdateInfo info) {
        UpdateOptions options = UpdateOptions.newBuilder().build();
        if (isAvailable(info) && info.immediateUpdateIntent != null) {
            // The call settles from this task: success resolves with started true, failure rejects
            // with the exception as cause.
            PlayTask<Integer> task = updateManager.startUpdateFlow(info, getActivity(), options);
            task.addOnSuccessListener(PlayTaskExecutors.DEFAULT, result -> reportStarted(call, result));
            task.addOnFailureListener(PlayTaskExecutors.DEFAULT, exception -> reportStartFailure(call, exception));
            return;
        }
        // Reached when the code is neither 2 nor 3 or no immediate intent exists, so no flow
        // starts.
        call.reject(
            "A atualização imediata não está disponível neste aparelho.",
            null,
            null
        );
    }

    private void resumeImmediate(UpdateInfo info) {
        // Unlike startImmediate, only code 3 restarts the flow, and the returned task gets no
        // listeners because no PluginCall is waiting.
        if (info.updateAvailability == 3) {
            UpdateOptions options = UpdateOptions.newBuilder().build();
            if (info.immediateUpdateIntent != null) {
                updateManager.startUpdateFlow(info, getActivity(), options);
            }
        }
    }

    /**
     * The integer result of the flow is dropped, so the client only learns that started is true.
     */
    private static void reportStarted(PluginCall call, Integer ignored) {
        JSObject data = new JSObject();
        data.put("started", true);
        call.resolve(data);
    }

    private static void reportCheckFailure(PluginCall call, Exception exception) {
        call.reject("Não foi possível consultar a Google Play.", null, exception);
    }

    /**
     * Same message and cause as reportCheckFailure, but used for the lookup in
     * startImmediateUpdate.
     */
    private static void reportImmediateCheckFailure(
        PluginCall call,
        Exception exception
    ) {
        call.reject("Não foi possível consultar a Google Play.", null, exception);
    }

    private static void reportStartFailure(PluginCall call, Exception exception) {
        call.reject(
            "Não foi possível iniciar a atualização pela Google Play.",
            null,
            exception
        );
    }
}
