package br.com.seldatix.nardelli.domain.arrival.service;

import br.com.seldatix.nardelli.domain.arrival.entity.ArrivalPreview;

import java.util.Collection;

/**
 * Classe com funções utilitárias para manipulação de previsões
 */
public class PrevisaoServico {

    /**
     * Traz a predição com menor espera
     */
    public ArrivalPreview maisProxima(Collection<ArrivalPreview> previsoes){
        // Stays null until a nonzero prediction is found; ties keep the earlier one, e.g. [0, 5,
        // 3, 3] returns the first 3.
        ArrivalPreview maisProxima = null;

        for (ArrivalPreview previsao : previsoes) {

            // Não considera previsões de '0 min'
            if (previsao.getTimeToArrivalInMinutes() != 0) {
                // Escolhe a menor previsão de tempo
                // Se ainda não foi escolhida uma, usa a atual
                if (maisProxima == null) {
                    maisProxima = previsao;
                } else if (previsao.getTimeToArrivalInMinutes() < maisProxima.getTimeToArrivalInMinutes()) {
                    maisProxima = previsao;
                }
            }
        }

        // Se não achou nenhuma previsão válida, pega a primeira da coleção
        if (maisProxima == null) {
            // Used when every prediction is 0 min, e.g. [0, 0] returns the first; an empty
            // collection makes next() throw NoSuchElementException.
            maisProxima = previsoes.iterator().next();
        }

        return maisProxima;
    }

}
