package br.com.seldatix.nardelli.domain.favorites;

/**
 * Interface que representa uma entidade que pode ser favoritada
 */
public interface Favoritable {
    /**
     * Chave única para definir com identificador único para comparação
     */
    String getFavoriteKey();

    /**
     * Objeto no formato JSON que será salvo em cache (SharedPreferences)
     */
    String getFavoriteJsonValue();
}
