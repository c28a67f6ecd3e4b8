package br.com.seldatix.nardelli.domain.arrival.repository.query.dto;

/**
 * Resposta JSON do web service em aspx: o conteúdo vem no campo "d".
 */
public class AspxResponse {

    private String d;

    public String getD() {
        return d;
    }

}
