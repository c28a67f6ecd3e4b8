package br.com.seldatix.nardelli.infrastructure.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Classe com funções de segurança, abstraindo código diretamente relacionado a validações de segurança
 */
public class Security {

    private final Context ctx;

    public Security(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Verifica se o app possui a permissão informada, considerando as regras de permissões para Android 23 e superiores
     */
    //TODO Verificar controladamente
    public boolean hasPermission(String permission) {
        // The support-library check works on every API level; from API 23 permissions can be
        // revoked at runtime, so check before each use.
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
