package com.ic.bravo247.hexagon;

/**
 * One location-report category of the spinner in MenuLaporanLokasiActivity.
 */
public class DataLokasiKategori {
    /**
     * Both fields stay null until they are set. The spinner shows nama.
     */
    private String id, nama;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
