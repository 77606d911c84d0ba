package com.pellevex.basetools.event;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

/**
 * Naziv za upisanu sifru: kad polje sifre izgubi fokus, u polje natpisa ide kolona naziva iz
 * reda tabele ciji kljuc je upisana sifra (i, ako je zadato, dodatna kolona ima zadatu
 * vrijednost). Nepostojeca ili prazna sifra brise natpis, pa ekran prazan natpis uz sifru
 * razlikuje od 0 i javlja neispravnu sifru. Komitenti, konta i organizacione jedinice se uz
 * opcije komtpred, kontpred i orgpred traze samo u tekucem preduzecu (SIFRAP).
 */
public class NazivPoKljucuListener extends FocusAdapter {

    private final JTextField polje;
    private final javax.swing.text.JTextComponent natpis;
    private final String tabela;
    private final String kljuc;
    private final String naziv;
    private final String dodatnaKolona;
    private final Object dodatnaVrijednost;

    public NazivPoKljucuListener(JTextField aPolje, javax.swing.text.JTextComponent aNatpis, String aTabela, String aKljuc, String aNaziv) {
        this(aPolje, aNatpis, aTabela, aKljuc, aNaziv, null, null);
    }

    /**
     * Bez polja natpisa: aVrijednost (ID koji ekran drzi) se predaje po vrijednosti, pa listener
     * samo provjerava sifru; ekran sam cita ID iz tabele.
     */
    public NazivPoKljucuListener(JTextField aPolje, int aVrijednost, String aTabela, String aKljuc, String aNaziv) {
        this(aPolje, null, aTabela, aKljuc, aNaziv, null, null);
    }

    public NazivPoKljucuListener(JTextField aPolje, javax.swing.text.JTextComponent aNatpis, String aTabela, String aKljuc, String aNaziv,
            String aDodatnaKolona, Object aDodatnaVrijednost) {
        polje = aPolje;
        natpis = aNatpis;
        tabela = aTabela;
        kljuc = aKljuc;
        naziv = aNaziv;
        dodatnaKolona = aDodatnaKolona;
        dodatnaVrijednost = aDodatnaVrijednost;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            prikaziNaziv();
        }
    }

    /** Trazi naziv za tekucu sifru i upisuje ga u natpis (prazno kad ga nema). */
    public void prikaziNaziv() {
        // a listener without a label (null) only checks the code
        if (natpis != null)
            natpis.setText(nadjiNaziv(polje.getText().trim()));
    }

    /** Naziv za sifru aSifra ili "" kad takvog reda nema. */
    public String nadjiNaziv(String aSifra) {
        if (aSifra.isEmpty()) {
            return "";
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ").append(naziv).append(" FROM ").append(tabela)
                .append(" WHERE ").append(kljuc).append("=?");
        params.add(aSifra);
        if (dodatnaKolona != null) {
            sql.append(" AND ").append(dodatnaKolona).append("=?");
            params.add(dodatnaVrijednost);
        }
        if (poPreduzecu()) {
            sql.append(" AND SIFRAP=?");
            params.add(Procedure.sifra_preduzeca);
        }
        sql.append(" LIMIT 1");
        try {
            CursorTableModel rs = DataCollector.vratiKursorZa(sql.toString(), params);
            if (rs == null || rs.getRowCount() == 0) {
                return "";
            }
            Object v = rs.getValueAt(0, 0);
            return v == null ? "" : v.toString().trim();
        } catch (RuntimeException ex) {
            return "";
        }
    }

    private boolean poPreduzecu() {
        String t = tabela.toLowerCase();
        return (t.equals("komt") && Opcije.komtpred) || (t.equals("kont") && Opcije.kontpred)
                || (t.equals("org") && Opcije.orgpred);
    }

    /** Osvjezava natpis za sifru postavljenu iz koda (setText ne pokrece listener). */
    public static void odreagujZa(JTextField aPolje) {
        for (FocusListener l : aPolje.getFocusListeners()) {
            if (l instanceof NazivPoKljucuListener) {
                ((NazivPoKljucuListener) l).prikaziNaziv();
            }
        }
    }

    /** Dodaje polju novi listener (npr. sa novom vrijednoscu dodatne kolone). */
    public static NazivPoKljucuListener povezi(JTextField aPolje, JTextField aNatpis, String aTabela, String aKljuc,
            String aNaziv, String aDodatnaKolona, Object aDodatnaVrijednost) {
        NazivPoKljucuListener l = new NazivPoKljucuListener(aPolje, aNatpis, aTabela, aKljuc, aNaziv,
                aDodatnaKolona, aDodatnaVrijednost);
        aPolje.addFocusListener(l);
        return l;
    }

    public static NazivPoKljucuListener povezi(JTextField aPolje, JTextField aNatpis, String aTabela, String aKljuc,
            String aNaziv) {
        return povezi(aPolje, aNatpis, aTabela, aKljuc, aNaziv, null, null);
    }

    /** Uklanja sa polja sve ove listenere. */
    public static void razvezi(JTextField aPolje) {
        for (FocusListener l : aPolje.getFocusListeners()) {
            if (l instanceof NazivPoKljucuListener) {
                aPolje.removeFocusListener(l);
            }
        }
    }
}
