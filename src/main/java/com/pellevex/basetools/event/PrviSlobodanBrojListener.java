package com.pellevex.basetools.event;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTextField;

/**
 * Prvi slobodan broj: najmanji broj od 1 navise koji se jos ne javlja u koloni tabele (medju
 * redovima koje bira uslov). Listener ga pri ulasku u polje sifre pokazuje u polju pored
 * ("Prvi slobodan broj: 4"); pronadji ga predlaze u samom polju ili ga pokazuje u natpisu.
 */
public class PrviSlobodanBrojListener extends FocusAdapter {

    public static final String TEKST = "Prvi slobodan broj: ";

    private final JTextField polje;
    private final JTextField info;
    private final String tabela;
    private final String kolona;
    private final Potvrda potvrda;

    public PrviSlobodanBrojListener(JTextField aPolje, JTextField aInfo, String aTabela, String aKolona) {
        this(aPolje, aInfo, aTabela, aKolona, null);
    }

    /** Sa potvrdom: dok je potvrda.odreaguj false (sifra izabrana iz liste) prijedlog se ne trazi. */
    public PrviSlobodanBrojListener(JTextField aPolje, JTextField aInfo, String aTabela, String aKolona, Potvrda aPotvrda) {
        polje = aPolje;
        info = aInfo;
        tabela = aTabela;
        kolona = aKolona;
        potvrda = aPotvrda;
        potvrdi = aPotvrda != null ? aPotvrda : new Potvrda();
    }

    /** Potvrda ovog listenera (ona predata, ili njegova): odreaguj=false gasi sljedeci prijedlog. */
    public Potvrda potvrdi;

    /** Broj se trazi medju redovima tekuceg preduzeca kad aPoPreduzecu (kolona SIFRA). */
    public PrviSlobodanBrojListener(JTextField aPolje, JTextField aInfo, String aTabela, String aKolona,
            boolean aPoPreduzecu) {
        this(aPolje, aInfo, aTabela, aKolona, aPoPreduzecu, false);
    }

    /**
     * Sa potvrdom; kad aPoPreduzecu, broj se trazi medju redovima tekuceg preduzeca po koloni
     * aKolonaPreduzeca.
     */
    public PrviSlobodanBrojListener(JTextField aPolje, JTextField aInfo, String aTabela, String aKolona,
            boolean aPoPreduzecu, Potvrda aPotvrda, String aKolonaPreduzeca) {
        this(aPolje, aInfo, aTabela, aKolona, aPotvrda);
        parametri = new java.util.ArrayList<Object>();
        if (aPoPreduzecu) {
            uslov = " where " + aKolonaPreduzeca + "=? ";
            parametri.add(com.pellevex.basetools.db.Procedure.sifra_preduzeca);
        }
    }

    /**
     * Bez polja za natpis: prijedlog (prvi slobodan broj medju redovima koje bira aUslov sa
     * parametrima aParams) ide u prazno polje.
     */
    public PrviSlobodanBrojListener(JTextField aPolje, String aTabela, String aKolona, String aUslov,
            List<?> aParams, Potvrda aPotvrda) {
        this(aPolje, null, aTabela, aKolona, aPotvrda);
        uslov = aUslov == null ? "" : aUslov;
        parametri = aParams == null ? null : new java.util.ArrayList<Object>(aParams);
    }

    /** Bez polja za natpis i bez potvrde. */
    public PrviSlobodanBrojListener(JTextField aPolje, String aTabela, String aKolona, String aUslov,
            List<?> aParams) {
        this(aPolje, aTabela, aKolona, aUslov, aParams, null);
    }

    /** Sa potvrdom; kad aPoPreduzecu, medju redovima tekuceg preduzeca (kolona SIFRA). */
    public PrviSlobodanBrojListener(JTextField aPolje, JTextField aInfo, String aTabela, String aKolona,
            boolean aPoPreduzecu, Potvrda aPotvrda) {
        this(aPolje, aInfo, aTabela, aKolona, aPoPreduzecu, aPotvrda, "SIFRA");
    }

    /** Bez potvrde; kad aPoPreduzecu, medju redovima tekuceg preduzeca po koloni aKolonaPreduzeca. */
    public PrviSlobodanBrojListener(JTextField aPolje, JTextField aInfo, String aTabela, String aKolona,
            boolean aPoPreduzecu, String aKolonaPreduzeca) {
        this(aPolje, aInfo, aTabela, aKolona, aPoPreduzecu, null, aKolonaPreduzeca);
    }

    private String uslov = "";
    private List<Object> parametri = null;

    /**
     * Broj se trazi medju redovima tekuceg preduzeca (aPoPreduzecu: SIFRA) i tekuce godine
     * (aPoGodini: GODINA); bez polja za natpis (aInfo null) prijedlog ide u prazno polje.
     */
    public PrviSlobodanBrojListener(JTextField aPolje, JTextField aInfo, String aTabela, String aKolona,
            boolean aPoPreduzecu, boolean aPoGodini) {
        this(aPolje, aInfo, aTabela, aKolona, (Potvrda) null);
        parametri = new java.util.ArrayList<Object>();
        if (aPoPreduzecu) {
            uslov = " where SIFRA=? ";
            parametri.add(com.pellevex.basetools.db.Procedure.sifra_preduzeca);
        }
        if (aPoGodini) {
            uslov += (uslov.isEmpty() ? " where " : " AND ") + "GODINA=? ";
            parametri.add(com.pellevex.basetools.db.Procedure.godina_preduzeca);
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (!e.isTemporary() && (potvrda == null || potvrda.odreaguj) && potvrdi.odreaguj) {
            prikazi();
        }
    }

    public void prikazi() {
        int broj = prviSlobodan(tabela, kolona, uslov, parametri);
        if (info != null)
            info.setText(TEKST + broj);
        else if (polje.getText().trim().isEmpty())
            polje.setText(String.valueOf(broj));
    }

    /** Prikazuje prvi slobodan broj u polju pored, kao pri ulasku u polje. */
    public static void odreagujZa(JTextField aPolje) {
        for (FocusListener l : aPolje.getFocusListeners()) {
            if (l instanceof PrviSlobodanBrojListener) {
                ((PrviSlobodanBrojListener) l).prikazi();
            }
        }
    }

    /**
     * Upisuje u polje prvi slobodan broj kolone medju redovima koje bira aUslov (" where A=? ..."
     * sa parametrima aParams redom).
     */
    public static int pronadji(JTextField aPolje, String aTabela, String aKolona, String aUslov, List<?> aParams) {
        int broj = prviSlobodan(aTabela, aKolona, aUslov, aParams);
        aPolje.setText(String.valueOf(broj));
        return broj;
    }

    /** Pokazuje prvi slobodan broj u natpisu pored polja; polje ostaje kakvo jeste. */
    public static int pronadji(JTextField aPolje, JTextField aNatpis, String aTabela, String aKolona, String aUslov,
            List<?> aParams) {
        int broj = prviSlobodan(aTabela, aKolona, aUslov, aParams);
        aNatpis.setText(TEKST + broj);
        return broj;
    }

    /**
     * Prvi slobodan broj veci od aBroj (0: od 1); upisuje ga u polje aPolje (moze biti null) i vraca.
     * Pozivaoci ga zovu ponovo sa nadjenim brojem kad je zauzet na drugoj strani, pa ide dalje.
     */
    public static int pronadji(int aBroj, JTextField aPolje, String aTabela, String aKolona, String aUslov,
            List<?> aParams) {
        int broj = prviSlobodan(aTabela, aKolona, aUslov, aParams, aBroj + 1);
        if (aPolje != null)
            aPolje.setText(String.valueOf(broj));
        return broj;
    }

    /**
     * Oblici sa oznakom brojaca na kraju (aOznaka: "DOK", "ZBIRNI", "BRPREDRAC"...; aDodatak: dodatna
     * oznaka): broj se trazi u koloni aKolona kao u obliku bez njih.
     */
    public static int pronadji(JTextField aPolje, String aTabela, String aKolona, String aUslov, List<?> aParams,
            String aOznaka) {
        return pronadji(aPolje, aTabela, aKolona, aUslov, aParams);
    }

    public static int pronadji(JTextField aPolje, String aTabela, String aKolona, String aUslov, List<?> aParams,
            String aOznaka, String aDodatak) {
        return pronadji(aPolje, aTabela, aKolona, aUslov, aParams);
    }

    public static int pronadji(int aBroj, JTextField aNatpis, String aTabela, String aKolona, String aUslov,
            List<?> aParams, String aOznaka) {
        return pronadji(aBroj, aNatpis, aTabela, aKolona, aUslov, aParams);
    }

    /**
     * Kao listener sa potvrdom: kad aPoPreduzecu, broj se trazi medju redovima tekuceg preduzeca po
     * koloni aKolonaPreduzeca; aBroj (vec nadjen broj, ili 0) i aNatpis kao gore.
     */
    public static int pronadji(int aBroj, JTextField aNatpis, String aTabela, String aKolona, boolean aPoPreduzecu,
            Potvrda aPotvrda, String aKolonaPreduzeca) {
        List<Object> params = new java.util.ArrayList<Object>();
        String where = "";
        if (aPoPreduzecu) {
            where = " where " + aKolonaPreduzeca + "=? ";
            params.add(com.pellevex.basetools.db.Procedure.sifra_preduzeca);
        }
        return pronadji(aBroj, aNatpis, aTabela, aKolona, where, params);
    }

    /**
     * Pocetni broj dokumenata tabele aTabela iz tabele prviod (kad je ima, Procedure.provjeriPrviOd):
     * jedan iza BROJ_OD, ili 0 kad reda nema (pa se trazi prvi slobodan).
     */
    public static int prviOd(String aTabela) {
        if (!com.pellevex.basetools.db.Procedure.provjeriPrviOd) {
            return 0;
        }
        List<Object> params = new java.util.ArrayList<Object>();
        params.add(aTabela);
        CursorTableModel rs = DataCollector.vratiKursorZa("SELECT BROJ_OD FROM prviod WHERE TABELA=?", params);
        return rs == null || rs.isEmpty() ? 0 : rs.getIntAtCol(0, "BROJ_OD") + 1;
    }

    /** Najmanji broj >= 1 kojeg nema u koloni (medju redovima koje bira aUslov). */
    public static int prviSlobodan(String aTabela, String aKolona, String aUslov, List<?> aParams) {
        return prviSlobodan(aTabela, aKolona, aUslov, aParams, 1);
    }

    /** Najmanji broj >= aOd kojeg nema u koloni (medju redovima koje bira aUslov). */
    static int prviSlobodan(String aTabela, String aKolona, String aUslov, List<?> aParams, int aOd) {
        String sql = "SELECT " + aKolona + " FROM " + aTabela + " " + (aUslov == null ? "" : aUslov)
                + " ORDER BY " + aKolona;
        TreeSet<Long> zauzeti = new TreeSet<>();
        try {
            CursorTableModel rs = DataCollector.vratiKursorZa(sql, aParams);
            for (int i = 0; rs != null && i < rs.getRowCount(); i++) {
                Object v = rs.getValueAt(i, 0);
                if (v instanceof Number) {
                    zauzeti.add(((Number) v).longValue());
                } else if (v != null) {
                    try {
                        zauzeti.add(Long.parseLong(v.toString().trim()));
                    } catch (NumberFormatException e) {
                        // a non-numeric code does not take a number
                    }
                }
            }
        } catch (RuntimeException e) {
            // without the list every number counts as free
        }
        int broj = Math.max(aOd, 1);
        while (zauzeti.contains((long) broj)) {
            broj++;
        }
        return broj;
    }
}
