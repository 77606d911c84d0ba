package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Entry frame for an outgoing promet document. Besides manual rows, it can copy rows from a work
 * order (radniNalog) or a service order (radniNalogServis).
 */
public class PrometIzlazEuro extends PrometFrame{

    private int sifras = 0, rbr = 0;
    private String vrprom = "";
    private double kol = 0 ;

    private int dok = 0;
    private int putnik=0;
    private java.util.Date dpo=null;
    private java.util.Date dpor=null;
    private java.util.Date valuta=null;
    private String racun = "";
    private int sifrak = 0, poslovna = 0;
    private int prs = 0;
    private double pdv= 0, izpdv= 0, malcen = 0, prodiznos = 0, nabcen = 0, nabiznos = 0;
    private String vrsta_skla="";
    private int vozilo=0;
    private double avans=0;
    private String bar="";

    private String pdv_dod = "";
    private int sklaid = 0;
    private int sklaid1 = 0;
    private int prometid = 0;
    private int saradnik = 0;
    private int godina=0;

    // txt polja
    private JTextField txtSifras, txtSifrasVrsta, txtVrprom, txtDok, txtDpo, txtDpor, txtValuta, txtRacun, txtSifrak;
    private JTextField txtSaradnik, txtSifrakNatpis, txtPutnik, txtPoslovna, txtPoslovnaNatpis;
    private JTextField txtPdvDN, txtPdv_dod;
    private JTextField txtVozilo;
    private JTextField txtRbr, txtKol, txtBar;
    private JTextField txtAvans;

    private JButton btnDeleteDok;
    boolean opcKasaFiskalInit=false;


    //JOPCIJE
    boolean opcija_multilevel= false;
    boolean opcija_putnik= false;
      boolean opcServisVozila = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;

    private boolean sklaProsNabCena = false;


    @Override
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        SystemOut.println("naEkran + dok " + dok);
        SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);
        Date dpo_datum = new Date();
        // On a new record with robnomat set, the held dpor is kept; otherwise today's date is
        // used.
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date()));
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        // On a new record with robnomat set, the previous racun is kept.
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtSifrak.setText(slogPronadjen ? ""+sifrak : "");
        if (opcija_multilevel) {
            txtSaradnik.setText(slogPronadjen ? "" + saradnik : "");
        }
        txtPoslovna.setText(slogPronadjen ? "" + poslovna : "");
        txtVozilo.setText(slogPronadjen ? "" + vozilo : "");
        if (opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? "" + putnik : "");
        }
        txtAvans.setText(slogPronadjen ? ""+avans : "");
        txtPdvDN.setText("D");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtDpo.selectAll();


        // The name lookup runs only for a nonzero key; otherwise the label is cleared.
        if (sifrak != 0) {
            NazivPoKljucuListener.odreagujZa(txtSifrak);
        } else {
            txtSifrakNatpis.setText("");
        }

        if (poslovna != 0) {
            NazivPoKljucuListener.odreagujZa(txtPoslovna);
        } else {
            txtPoslovnaNatpis.setText("");
        }

        if (Opcije.verzija.equalsIgnoreCase("S"))
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);

        if (opcija_multilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
        }

        NazivPoKljucuListener.odreagujZa(txtVozilo);

        if (opcija_putnik) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        }



        //oniemoguciti dugme brisanje dokumenta
        if(Procedure.ovlascenje!=4){
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                // The delete button is at index 3 of pnlButtons when opcKasaFiskalInit is set, and
                // at 2 otherwise.
                pnlButtons.getComponent(opcKasaFiskalInit ? 3 : 2).setVisible(false);
                btnDeleteDok.setVisible(false);
            }else{
                pnlButtons.getComponent(3).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }

    }


    protected void pozoviRadniNalog(int aKeyCode) {

        // Does nothing unless the SERVIS_BELE_TEHNIKE option is on.
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtBar.setText(id.izabranaVrijednostRN());
        } else {
            // On cancel sklaid1 is reset, so a later radniNalog does not use an earlier choice.
            sklaid1 = 0;
        }
    }

    protected void pozoviRabat(int aKeyCode) {
        Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid,txtDok,txtDpo,tblSpisak,false);
        application.showFrame(form);

        FocusAdapter fokus = new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent fe) {
                // rbr is read when focus arrives, not when the form opens. With 10 rows and rbr 3,
                // row 7 is selected.
                tblSpisak.changeSelection(tblSpisak.getRowCount()-rbr, 0, false, false);
            }
        };
        tblSpisak.addFocusListener(fokus);

    }
    
    
    private void radniNalog() {
        if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid1);
        // The order number is the text after the first "R" in bar, so "R123" gives "123". With no
        // "R", indexOf gives -1 and the whole string is used.
        params.add(bar.substring(bar.indexOf("R") + 1));

        // An option value of 0 leaves out articles whose PROIZVOD is 'U'.
        String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE) == 0 ? "AND N.PROIZVOD<>'U'" : "";

        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID"
                + " from radninalogs as RS "
                + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'" + whereProizvod
                + " order by RS.RBR ";

        CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);


        // Each order row goes through the entry fields in this order (rbr focus, article code, bar
        // focus, quantity listener) so the same listeners fill in the article before saEkrana
        // reads the screen.
        for (int i = 0; i < radninalog.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") + "");
            SystemOut.println("---kol-----" + radninalog.getDoubleAtCol(i, "KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            // The selling price comes from cenaNomen for this storage and year, so the order's
            // CIJENA column is never used.
            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina,vrsta_skla);
            malcen = Procedure.pom_prodajna_cena;
            // Rounded to 2 places, e.g. 3 * 2.05 = 6.15.
            prodiznos = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);

                if(Procedure.pred_pdv){
                    if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())){
                        // When the storage kind is M or Q, prodiznos already includes VAT, so the
                        // VAT is taken out of it: 120 at 20% gives 120*20/120 = 20. Otherwise VAT
                        // is added on top: 100 at 20% gives 20.
                        izpdv = NumberUtil.round(prodiznos * pdv / (pdv+100), 4);
                        SystemOut.println("MALPROM-narudzba-M: izpdv ... "+  izpdv );
                        SystemOut.println("MALPROM-narudzba: U PETLJI ... "+  pdv );
                    } else {
                        izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
                        SystemOut.println("MALPROM-narudzba-V: izpdv ... "+  izpdv );
                        SystemOut.println("MALPROM-narudzba: vrsta_skla ... "+  vrsta_skla );

                    }
                }

                // The divisor is the field kol, not this row's KOL. The rounding is 5 places only
                // when both the option and sklaProsNabCena are set, and 3 otherwise.
                nabcen = NumberUtil.round((prodiznos - izpdv)     /kol , (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                nabiznos = NumberUtil.round(prodiznos - izpdv, 3);

            SystemOut.println("---malcen-*----" +malcen);
            upis();

            posleUspeleAkcije();

        }

        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + radninalog.isEmpty());

        // The order is marked delivered only after all its rows are written, and only if it had
        // any rows. params still holds sklaid1 and the order number.
        if (!radninalog.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }

    }
    
    private void radniNalogServis() {
        if (!opcServisVozila) {
            return;
        }
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(vrprom);
        // The text after the first "S" in bar is the service order number. With no "S", the whole
        // string is used.
        params.add(bar.substring(bar.indexOf("S") + 1));

        String sql = "select K.SIFRA AS KOMITENTSIFRA, R.KOMTID AS KOMTID, R.VOZILO, RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID"
                + " from servis_nalogs as RS "
                + " LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID "
                + " LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID "
                + " where R.SKLAID=? "
                + " AND R.VRPROM=? "
                + " AND R.DOK=? AND R.ISPORUCENO='N'"
                + " order by RS.RBR ";

        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
        
        if (!radniNalogServis.isEmpty()) {
            
            //Zatvaranje servisnog naloga
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND VRPROM=? AND DOK=?  ", params);
            
            params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            
            //Promjena komitenta
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("KOMTID")), "promet", "KOMTID", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);

            //Promjena vozila
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("VOZILO")), "promet", "VOZILO", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);
            txtSifrak.setText(radniNalogServis.getIntAtCol("KOMITENTSIFRA") + "");
            NazivPoKljucuListener.odreagujZa(txtSifrak);
            
            for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
                SwingUtil.setFocusTo(txtRbr, true);
                txtBar.setText(radniNalogServis.getIntAtCol(i, "SIFRA") + "");
                SwingUtil.setFocusTo(txtBar, true);
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                txtKol.setText(radniNalogServis.getDoubleAtCol(i, "KOL") + "");
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                saEkrana();
                Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), sklaid, godina,vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                prodiznos = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);

                if(Procedure.pred_pdv){
                    if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())){
                        izpdv = NumberUtil.round(prodiznos * pdv / (pdv+100), 4);
                    } else {
                        izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);

                    }
                }

                nabcen = NumberUtil.round((prodiznos - izpdv)     /kol , (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                nabiznos = NumberUtil.round(prodiznos - izpdv, 3);
            
                upis();
                posleUspeleAkcije();
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog za odabrano skladiste ne postoji!");

            SwingUtil.setFocusTo(txtBar, true);
        }

    } 
   
}
