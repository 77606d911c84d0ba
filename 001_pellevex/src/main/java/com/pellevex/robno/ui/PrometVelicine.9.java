package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.robno.db.Procedure;
import java.util.ArrayList;
import java.util.Map;
import javax.swing.JTextField;

public class PrometVelicine extends PrometFrame {
    private String vrstaPromjene;
    private int dokument;
    // <editor-fold defaultstate="collapsed" desc="Variables Declaration">
    
    boolean opcijaAkcijskiRabat=false;
    
    private double sum_iznosRabata;
    private double sum_iznosMarze;
    private double sum_iznosFakturni;
    private double sum_prodajniIznos;
    
    private int skladisteId;
    private int prometId;
    
    private JTextField txtSkladisteVrsta;
    private JTextField txtRedniBrojStavke;
    private JTextField txtArtikal;
    private JTextField txtKolicina;
    
    private JTextField txtSaldoIznosFakturni;
    private JTextField txtSaldoIznosRabata;
    private JTextField txtSaldoIznosFakturniRabat;
    private JTextField txtSaldoIznosT;
    
    private JTextField txtSaldoIznosULPDV;
    private JTextField txtSaldoIznosMarze;
    private JTextField txtSaldoIznosProdajni;
    
    private JTextField txtVrijednost;
    private JTextField txtRabatSaldo;
    private JTextField txtRUC;
    private JTextField txtOsnovica;
    private JTextField txtPdv;
    private JTextField txtPlacanje;
    
    private DBTableModel mdlSpisak;
    private CursorTableModel model;

    // </editor-fold>
  
    @Override
    public void onShow() {

        if (uslovUlaz()) {
            
            // The aliases here must match the names used in configureTable and podesiSaldo.
            // FR_iznos is the invoice amount minus the rabat amount.
            String  SQL_LIST = "SELECT PS.RBR AS Rbr,N.SIFRA AS `Sif. artikla`,N.NAZIV AS Naziv,"
                    + "PS.Kol AS Kolicina,PS.FAKTCEN AS `Fakt. cijena`,PS.IZNFAKT AS `Fakt. iznos`,"
                    + "PS.RABAT AS Rabat,PS.IZNRABAT AS `Rabat. iznos`,(PS.IZNFAKT-PS.IZNRABAT) AS FR_iznos,PS.OZN2 AS T,"
                    + "PS.IZNRED as Trosak_iznos,PS.IZNRED1 as Trosak_iznos1,PS.RAZCEN AS Marza,"
                    + "PS.IZNRAZD AS Marza_iznos,PS.MALCEN AS Cijena,PS.IZNMALD AS Iznos,PS.ULPDV"
                    + " FROM promets AS PS"
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " WHERE PS.PROMETID=?";
            
            ArrayList<Object> params=new ArrayList<Object>();
            params.add(prometId);
            
            model=DataCollector.vratiKursorZa(SQL_LIST, params);

            configureTable();
            
            podesiSaldo();
        }

        // This block is independent of the entry block above, so if both conditions hold, both
        // run.
        if (uslovIzlaz()) {
            
            // The 'M' and 'V' column pairs each yield zero for the other storage type, so
            // podesiSaldo can sum both sets and pick one by txtSkladisteVrsta. For 'M', MALCEN
            // includes PDV: MALCEN 11.70, KOL 2, PDV 17 gives bezRabataIpdv 23.40*100/117 = 20.00
            // and pdv1 20.00*0.17 = 3.40. For 'V' the PDV is added on top after the rabat: MALCEN
            // 10, KOL 2, IZNOSRAB 1, PDV 17 gives OsnovicaV 19, pdvV 3.23, zaUplatuV 22.23.
            String sql = "select rbr as Rbr, nomen.sifra as `Sif. artikla`, nomen.naziv as `Naziv artikla`, promets.kol as Kolicina, "
                    + " (promets.MALCEN) as `Nom. cijena`, "     
                    + " IF(skla.VRSTA_SKLADISTA='M',(round(( promets.MALCEN*promets.KOL*100)/(100+promets.PDV),2)),0) as bezRabataIpdv,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL)),0) as bezRabataIpdvV,"
                    + " IF(skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB),0) as Osnovica,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)),0) as OsnovicaV,"
                    + " IF(skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV))"
                    + "*(promets.PDV/100),0) as pdv1 ,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)"
                    + "*(promets.PDV/100)),0) as pdvV , "
                    + " IF(skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB)"
                    + "+((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)*(promets.PDV/100)),0) as zaUplatu,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)"
                    + "+((promets.MALCEN)*promets.KOL-promets.IZNOSRAB)"
                    + "*(promets.PDV/100)),0) as zaUplatuV,"
                    + " (promets.malcen*promets.kol) as PC, "
                    + " iznosrab as Rabat," 
                    + ((opcijaAkcijskiRabat)? " promets.AKC_RABAT AS Akcijski, promets.REDRABAT as Redovni, ": "")
                    + " ROUND((promets.IZNMALD-promets.IZNOSRAB)/promets.KOL,3) as Cijena,"
                    + " (round((promets.IZNMALD-promets.IZNOSRAB),2)) as UKUPNO,"
                    + " promets.IZPDV as PDV,"
                    + " (promets.IZNMALD-promets.IZNOSRAB-promets.IZND"
                    + "-IF(skla.VRSTA_SKLADISTA='M',promets.IZPDV,0)) as RUC"
                    + " from promets"
                    + " LEFT OUTER JOIN promet ON promets.PROMETID=promet.ID"
                    + " LEFT OUTER JOIN nomen ON promets.NOMENID=nomen.ID"
                    + " LEFT OUTER JOIN skla ON promet.SKLAID=skla.ID "
                    + " where promet.SKLAID =? and promet.vrprom =? and promet.dok=? order by rbr desc";
            
            // The parameter order must follow the placeholders: warehouse, change type, document.
            ArrayList<Object> params = new ArrayList<Object>();
            
            params.add(skladisteId);
            params.add(vrstaPromjene);
            params.add(dokument);

            // Exit mode reuses mdlSpisak with a new query, while entry mode replaces model with a
            // fresh cursor.
            mdlSpisak.setQuery(sql, params);
            
            configureTable();
        }

        super.onShow();

    }

    @Override
    protected void configureTable() {
        
        // With a cursor that has no columns the table keeps its previous model.
        if (uslovUlaz() && model.getColumnCount()!=0) {

            getTable().setModel(model);
            
            SwingUtil.setColumn(tblSpisak, "Rbr", 30, 30, 35);
            SwingUtil.setColumn(tblSpisak, "Sif. artikla", 70, 80, 120);
            SwingUtil.setColumn(tblSpisak, "Naziv", 200, 220, 240);
            SwingUtil.setColumn(tblSpisak, "Kolicina", 90, 100, 100);
            SwingUtil.setColumn(tblSpisak, "Fakt. cijena", 120, 130, 140);
            SwingUtil.setColumn(tblSpisak, "Fakt. iznos", 120, 130, 140);
            SwingUtil.setColumn(tblSpisak, "Rabat", 50, 60, 70);
            SwingUtil.setColumn(tblSpisak, "Rabat. iznos", 100, 110, 120);
            SwingUtil.setColumn(tblSpisak, "T", 20, 30, 35);
            SwingUtil.setColumn(tblSpisak, "Marza", 50, 60, 70);
            // Zero widths hide a column while it stays in the model, where podesiSaldo still sums
            // it.
            SwingUtil.setColumn(tblSpisak, "Marza_iznos", 0, 0, 0);

            SwingUtil.setColumn(tblSpisak, "Cijena", 110, 120, 130);
            SwingUtil.setColumn(tblSpisak, "Iznos", 110, 120, 130);
            SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "FR_iznos", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Trosak_iznos", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Trosak_iznos1", 0, 0, 0);

        }

        if (uslovIzlaz()) {
            
            // With no rows the table keeps its previous model, but the column sizing below still
            // runs.
            if (mdlSpisak.getRowCount()!=0)
                getTable().setModel(mdlSpisak);
            
            SwingUtil.setColumn(tblSpisak, "Rbr", 30, 30, 40);
            SwingUtil.setColumn(tblSpisak, "Sif. artikla", 70, 80, 120);
            SwingUtil.setColumn(tblSpisak, "Naziv artikla", 100, 250, 250);
            SwingUtil.setColumn(tblSpisak, "Kolicina", 80, 100, 110);
            SwingUtil.setColumn(tblSpisak, "Nom. cijena", 80, 110, 110);
            // These two columns exist only when the query above added them under the same flag, so
            // both checks must stay in step.
            if(opcijaAkcijskiRabat)
            {
                SwingUtil.setColumn(tblSpisak, "Akcijski", 80, 80, 80);
                SwingUtil.setColumn(tblSpisak, "Redovni", 80, 80, 80);
            }
            SwingUtil.setColumn(tblSpisak, "Rabat", 80, 120, 120);
            SwingUtil.setColumn(tblSpisak, "Cijena", 80, 110, 110);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 120);
            
            // These columns are hidden but kept in the model because podesiSaldo sums them.
            SwingUtil.setColumn(tblSpisak, "RUC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PC", 0, 0, 0);
            
            SwingUtil.setColumn(tblSpisak, "bezRabataIpdv", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Osnovica", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "pdv1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "zaUplatu", 0, 0, 0);

            SwingUtil.setColumn(tblSpisak, "bezRabataIpdvV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OsnovicaV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "pdvV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "zaUplatuV", 0, 0, 0);
        }

        super.configureTable();

    }

    @Override
    public void posleUspeleAkcije() {
        
        // onShow reloads the rows first so the sums below are taken over fresh data. For the exit
        // branch this call is the only place the totals are refreshed, since onShow does not call
        // podesiSaldo there.
        onShow();
        podesiSaldo();

        // The found flag is reset before naEkranStavku so the item fields are shown as empty.
        stavkaPronadjena=false;
        naEkranStavku();
        this.unosIspravanDo(txtRedniBrojStavke);

        if (uslovUlaz()) {
            
            SwingUtil.setFocusTo(txtRedniBrojStavke);
            clearArtikal();
            
        }

        if (uslovIzlaz()) {
            
            potvrda.odreaguj=true;
             spoljnaPronadjena=false;
                    naEkranTab2();
                          SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                                SwingUtil.setFocusTo(txtArtikal, true);
                    
                            clearArtikal();
           
        }

        super.posleUspeleAkcije();
    }
    
     @Override
    public void podesiSaldo() {
        
            if (uslovUlaz()) {
                
                // Each sum is rounded to 2 decimals before it is shown or stored in the sum
                // fields.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(model, new String[]{"Fakt. iznos",
                    "Rabat. iznos","FR_iznos","Trosak_iznos","Trosak_iznos1","Fakt. iznos","ULPDV","Marza_iznos","Iznos"});

                sum_iznosRabata = NumberUtil.round(saldaKolona.get("Rabat. iznos"), 2);
                sum_iznosMarze = NumberUtil.round(saldaKolona.get("Marza_iznos"), 2);
                sum_iznosFakturni = NumberUtil.round(saldaKolona.get("Fakt. iznos") / 2, 2);
                sum_prodajniIznos = NumberUtil.round(saldaKolona.get("Iznos"), 2);
                
                txtSaldoIznosFakturni.setText(sum_iznosFakturni + "");
                txtSaldoIznosRabata.setText(sum_iznosRabata + "");

                txtSaldoIznosFakturniRabat.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("FR_iznos"), 2)));
                // Both cost sums are rounded separately before they are added.
                txtSaldoIznosT.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Trosak_iznos"), 2) + NumberUtil.round(saldaKolona.get("Trosak_iznos1"), 2)));
                
                txtSaldoIznosMarze.setText(sum_iznosMarze + "");
                txtSaldoIznosULPDV.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV"), 2)));
                txtSaldoIznosProdajni.setText(sum_prodajniIznos + "");
                
            }

        if (uslovIzlaz()) {
                
                Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak,
                        new String[]{"Rabat", "RUC","bezRabataIpdvV", "OsnovicaV", "pdvV", "zaUplatuV", "bezRabataIpdv",
                            "Osnovica", "pdv1", "zaUplatu"});

                // The type is compared trimmed and case-insensitively. If it is neither 'V' nor
                // 'M', the total fields keep their previous text.
                if(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V"))
                {
                    
                    txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));
                    //Rabat
                    double rabatV = NumberUtil.round(saldaKolona.get("Rabat"), 2);
                    txtRabatSaldo.setText(rabatV + "");

                    //bezRabataIpdv
                    double vrijednostBezRabataBezPdv = NumberUtil.round(saldaKolona.get("bezRabataIpdvV"), 2);
                    txtVrijednost.setText(vrijednostBezRabataBezPdv+ "");

                    //Osnovica
                    double osnovicaV = NumberUtil.round(saldaKolona.get("OsnovicaV"), 2);
                    txtOsnovica.setText(NumberUtil.round(osnovicaV, 2) + "");
                    //pdv
                    double pdvM = NumberUtil.round(saldaKolona.get("pdvV"), 2);
                    txtPdv.setText(NumberUtil.round(pdvM, 2) + "");

                    double zaUpaltu = NumberUtil.round(saldaKolona.get("zaUplatuV"), 2);
                    txtPlacanje.setText(NumberUtil.round(zaUpaltu, 2) + "");
                
                }
                if(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M"))
                {   
                    txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));
                    txtRabatSaldo.setText(NumberUtil.round(saldaKolona.get("Rabat"), 2) + "");
                    txtVrijednost.setText(NumberUtil.round(saldaKolona.get("bezRabataIpdv"), 2) + "");
                    txtOsnovica.setText(NumberUtil.round(saldaKolona.get("Osnovica"), 2) + "");
                    txtPdv.setText(NumberUtil.round(saldaKolona.get("pdv1"), 2) + "");
                    txtPlacanje.setText(NumberUtil.round(saldaKolona.get("zaUplatu"), 2) + "");
                }
            }

        super.podesiSaldo();
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        
         if (uslovUlaz()) {
                
                txtRedniBrojStavke.setText(model.getValueAt(aRow, 0).toString());
                CitanjaPoRbrListener.odreagujZa(txtArtikal);

            }

            if (uslovIzlaz()) {

                txtRedniBrojStavke.setText(mdlSpisak.getValueAt(aRow, 0).toString());

                // In edit mode only the focus moves to the article field. Otherwise the quantity
                // and article reads are triggered.
                if(aEditMode){
                    SwingUtil.setFocusTo(txtArtikal, true);
                }else{
                    CitanjaPoTab2Listener.odreagujZa(txtKolicina);
                    CitanjaPoRbrListener.odreagujZa(txtArtikal);
                }

            }
        
        super.onItemSelect(aRow, aColumn, aEditMode);
    }
   
}
