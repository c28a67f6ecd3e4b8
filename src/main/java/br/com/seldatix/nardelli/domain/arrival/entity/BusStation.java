package br.com.seldatix.nardelli.domain.arrival.entity;

import android.location.Location;

import br.com.seldatix.nardelli.domain.arrival.repository.query.QueryArrivalPreview;
import br.com.seldatix.nardelli.domain.favorites.Favoritable;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusStation implements Serializable, Comparable<BusStation>, SearchFilterable, Favoritable {

    private static final long serialVersionUID = 1L;

    /**
     * Chave primária da parada.
     */
    @Expose
    private final String id;

    /**
     * Nome da parada.
     */
    @Expose
    private final String name;

    /**
     * Endereço da parada.
     */
    @Expose
    private final Address address;

    /**
     * Referencia a localização da parada, se houver.
     */
    @Expose
    private final String referencePoint;

    /**
     * Latitude.
     */
    @Expose
    private final float latitude;

    /**
     * Longitude.
     */
    @Expose
    private final float longitude;

    /**
     * Linha da parada.
     */
    @Expose
    private BusLine busLine;

    /**
     * Distância do usuário ate a parada posteriormente a busca.
     */
    private int distanceInMetersToUser = -1;

    /**
     * Previsões de chegada no ponto de parada.
     */
    private List<ArrivalPreview> arrivalPreviews;

    /**
     * Informa qual a posição da parada dentro da rota.
     */
    private int routePosition;

    /**
     * @param busLine         Linha a qual essa parada pertence
     * @param routePosition   Informa qual a posição da parada dentro da rota.
     * @param id              Chave primária.
     * @param name            Nome da parada.
     * @param address         Endereço da parada.
     * @param referencePoint  Referencia a localização da parada, se houver.
     * @param latitude        Latitude.
     * @param longitude       Longitude.
     */
    public BusStation(BusLine busLine, int routePosition, String id, String name, String address, String referencePoint, float latitude, float longitude) {
        // busLine is needed by compareTo, getFavoriteKey and loadArrivalPreviews, so it should not
        // be null.
        this.routePosition = routePosition;
        this.id = id;
        this.name = name;
        this.address = new Address(address);
        this.referencePoint = referencePoint;
        this.latitude = latitude;
        this.longitude = longitude;
        this.busLine = busLine;
    }

    @Override
    public String toString() {
        return address.getAddressSimplified();
    }

    @Override
    public int compareTo(BusStation another) {

        // Primeiramente, verificamos qual linha é menor
        int byLine = busLine.getNumber().compareTo(another.getBusLine().getNumber());

        // Caso sejam da mesma linha, comparamos o endereço
        if (byLine == 0) {
            // Stations on the same line are ordered by full address, not by routePosition.
            byLine = address.getAddress().compareTo(another.address.getAddress());
        }

        return byLine;
    }

    @Override
    public boolean matchesFilter(String lowerCaseFilter) {
        return address.getAddress().toLowerCase().contains(lowerCaseFilter) || referencePoint.toLowerCase().contains(lowerCaseFilter);
    }

    @Override
    public String getFavoriteKey() {
        // Line "5" and station "42" give key "5-42". The line id keeps the same station on
        // different lines apart.
        return new StringBuilder().append(busLine.getId()).append("-").append(id).toString();
    }

    @Override
    public String getFavoriteJsonValue() {
        // Only @Expose fields are written. Distance, previews and routePosition are left out.
        // BusLine's stations are not exposed, so writing busLine does not loop back to this
        // station.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    /**
     * Efetua a pesquisa de ArrivalPreview e os associa a parada da linha referente.
     *
     * @throws IOException
     * @throws InterruptedException
     */
    public void loadArrivalPreviews() throws InterruptedException, IOException {

        // Consulta os previews de chegada nessa parada
        arrivalPreviews = new QueryArrivalPreview().withBusLine(busLine).withBusStation(this).execute();

        // Ordenamos por tempo de chegada (ordem crescente na lista)
        Collections.sort(arrivalPreviews);

        // Para cada ArrivalPreview, precisamos obter agora o endereço baseado na latitude e longitude atual
        for (ArrivalPreview arrivalPreview : getArrivalPreviews()) {
            arrivalPreview.loadAddress();
        }
    }

    public List<ArrivalPreview> getArrivalPreviews() {

        // Obtém apenas os 3 primeiros elementos
        List<ArrivalPreview> top3Previews = new ArrayList<ArrivalPreview>();
        // arrivalPreviews is null until loadArrivalPreviews has run.
        if (arrivalPreviews.size() >= 3) {
            top3Previews.addAll(arrivalPreviews.subList(0, 3));
        } else {
            top3Previews.addAll(arrivalPreviews);
        }

        // Remove as previsões duplicadas.
        // Isso pode acontecer quando, em uma parada, existe mais de um ônibus com o mesmo número.
        List<ArrivalPreview> previewsToReturn = new ArrayList<ArrivalPreview>();
        // Duplicates are dropped after cutting to three, so fewer may be returned. For example, [A
        // 2 min, A 4 min, B 6 min] gives [A 2 min, B 6 min], keeping the earliest of each bus.
        for (ArrivalPreview preview : top3Previews) {
            if (!previewsToReturn.contains(preview)) {
                previewsToReturn.add(preview);
            }
        }

        return previewsToReturn;
    }

    /**
     * Popula a distância em metros, do usuário até essa parada.
     *
     * @param userLocation
     */
    public void setDistanceToUser(Location userLocation) {
        // A null location leaves the distance at -1, which the row adapter hides.
        if (userLocation != null) {
            float[] results = new float[3];
            Location.distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(), latitude, longitude, results);
            // results[0] is in meters and is truncated to whole meters.
            distanceInMetersToUser = (int) results[0];
        }
    }

    public int getRoutePosition() {
        return routePosition;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public String getReferencePoint() {
        return referencePoint;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public int getDistanceInMetersFromUser() {
        return distanceInMetersToUser;
    }

    public BusLine getBusLine() {
        return busLine;
    }

}
