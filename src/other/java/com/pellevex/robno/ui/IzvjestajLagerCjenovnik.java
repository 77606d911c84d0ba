/*
 * Builds a stock price-list report for one store. The user picks a store, optional filters, a sort
 * order and a price kind, then presses a report button. The filters are an article code range,
 * name, tax rate, group, subgroup, description, brand, producer or customer. unosIspravanDo,
 * through saEkrana, copies the screen into fields, shows only the filters that fit the chosen
 * sort, and turns entered codes into database IDs. printPressed reads those fields to build SQL
 * whose "?" placeholders must line up with a parameter list built in the same order. The query
 * result, pom_kartica, feeds both the grid set up by configureTable and PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Input lives in the text fields and radio buttons. The int and String fields below are copies and
 * lookups filled by saEkrana and unosIspravanDo. printPressed calls unosIspravanDo first, so those
 * copies are fresh when the SQL is built.
 */
public class IzvjestajLagerCjenovnik extends IzvjestajMrezaFrame {
  
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code box pairs with a read-only ...Natpis box that shows the looked-up name.
	 * txtSifranOd and txtSifranDo are read-only and show the article codes that the barcode boxes
	 * resolve to.
	 */
	private JTextField  txtSifras,txtSifrasNatpis,
                            txtBarOd, txtSifranOd,txtSifranOdNatpis,
                            txtBarDo,txtSifranDo,txtSifraPr,txtSifraPrNatpis,
                            txtSifranDoNatpis,txtNaziv,txtSifpor,txtSifporNatpis,
                            txtKomt,txtKomtNatpis,txtSifraGrupe,txtSifraGrupeNatpis,
                            txtSifraPodgrupe,txtSifraPodgrupeNatpis,txtOpisn,txtOpisnNatpis,
                            txtBrend,txtBrendNatpis;
    /**
     * The sort radios (Šifra, Naziv, KatBrojOrder, Porez, Komitent) choose the ORDER BY and also
     * which filters are shown and applied. radioKatBroj and radioBarKod choose which article
     * column is printed as KATBROJ. radioBezNula drops rows whose stock in equals stock out. The
     * last three buttons choose the price kind.
     */
    private JRadioButton  radioSifra,radioNaziv,radioKatBrojOrder,radioPorez,radioBezNula,
                         radioSaNulama,radioKomitent,radioKatBroj,radioBarKod, radioProdajne, radioNabavne, radioProsNabavne;
    /**
     * Values as typed: sifras is the store code and sifranOd/sifranDo the article code range,
     * where 0 means no range. sifraPr is the producer code and komt the customer code. komitentid
     * is the customer's database ID, which saEkrana finds.
     */
    private int sifras=0,sifranOd=0,sifranDo=0,sifraPr=0,komt=0,komitentid=0;
    /**
     * barOd and barDo hold "0" rather than "" when their boxes are empty. The number parse in
     * unosIspravanDo turns that into code 0.
     */
    private String barOd="",barDo="",nazivartikla="",porez ="";
    private int godina = 0, sifraGrupe=0;
    private String sifraPodgrupe="";
    /**
     * These are database IDs resolved from the codes above and bound into the SQL. A value of 0
     * leaves its filter out of the query. opisn and brend are the typed codes themselves, bound as
     * typed.
     */
    private int sklaid=0,porezid=0,komtid=0,grupaid = 0,podgrupaid = 0, opisn = 0, brend = 0;
    /**
     * These hold the last barcodes that were looked up, so a lookup runs only when the text
     * changes. They start empty, so the first non-empty barcode always triggers a lookup.
     */
    private String barOdStari = "", barDoStari = "";
    /**
     * The labels are created in layoutComponentsCenter and shown or hidden by unosIspravanDo
     * together with their fields.
     */
    JLabel lblNaziv, lblSifod, lblSifdo, lblSifraPr, lblPorez, lblKomitent, lblBrend;
    
    
    /**
     * After super, unosIspravanDo(txtSifras) reads the screen and sets filter visibility for the
     * initially selected sort. It then returns true at the txtSifras shortcut, so no error message
     * appears while the frame opens. godina comes from the company year and is bound whenever
     * Opcije.viseGodina is on.
     */
    public IzvjestajLagerCjenovnik(Application aApp) {
        super(aApp);
        setTitle("Izvještaj cjenovnik lager");
        unosIspravanDo(txtSifras);
        godina = Procedure.godina_preduzeca;
        this.pack();
    }
    
    /**
     * Creates the inputs only; layoutComponentsCenter places them. Most code boxes get a
     * ProveraUnosaListener bound to this frame and a NumberDocument or StringDocument that limits
     * their length. Where there is a ...Natpis box, the code box also gets a NazivPoKljucuListener
     * naming the table, key column and name column to look up.
     */
    protected void initComponents() {
        
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(359);
        
        // unosIspravanDo judges the store code by this name box: an empty txtSifrasNatpis means
        // the code was not found.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // sklaid is still 0 at this point. unosIspravanDo rebinds this browse with the resolved
        // store ID when validation reaches txtBarOd.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(233);
        
        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        
        txtSifranDo = SwingUtil.createReadOnlyTextField(60);
        
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(233);
        
        txtSifpor = SwingUtil.createSelectAllTextField(35, true);
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor.setDocument(new StringDocument(6));
        
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(359);
        
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));
        
        txtKomt = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtKomt.setDocument(new NumberDocument(6));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(290);
                
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtKomt, application));
        
        txtSifraPr = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument(new NumberDocument(6));
        
        txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(335);
        
        // The producer code is looked up in the KOMT table, like the customer code. unosIspravanDo
        // later turns it into komtid, which the SQL matches against SIFRAPRID.
        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));
        
        txtSifraGrupe = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifraGrupe.setDocument(new NumberDocument(6));
        txtSifraGrupe.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifraGrupeNatpis = SwingUtil.createReadOnlyTextField(290);
                
        txtSifraGrupe.addFocusListener(new NazivPoKljucuListener(txtSifraGrupe, txtSifraGrupeNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtSifraGrupe.addKeyListener(KeyListeners.browseGrupa(txtSifraGrupe, application));
        
        txtSifraPodgrupe = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        // Unlike the group code, the subgroup code is text. It is kept as a String and tested for
        // null rather than 0.
        txtSifraPodgrupe.setDocument(new StringDocument(6));
        txtSifraPodgrupe.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifraPodgrupeNatpis = SwingUtil.createReadOnlyTextField(290);
                
        txtSifraPodgrupe.addFocusListener(new NazivPoKljucuListener(txtSifraPodgrupe, txtSifraPodgrupeNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtSifraPodgrupe.addKeyListener(KeyListeners.browsePodgrupa(txtSifraPodgrupe, application));
        
        txtNaziv = SwingUtil.createSelectAllTextField(414, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));
        
        txtOpisn = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(290);
                
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
        
        txtBrend = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(290);
                
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
        
        // Exactly one of these two starts selected, depending on the KATALOSKI_PRIKAZ option, so
        // catalogue-number order is the default when that option is on.
        radioSifra = SwingUtil.createJRadioButton("Šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioNaziv = SwingUtil.createJRadioButton("Naziv artikla", false);
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioPorez = SwingUtil.createJRadioButton("Poreskoj tarifi", false);
        
        // Only the sort radios get this frame as a listener. The price-kind, column and zero-stock
        // radios take effect only when a report is printed.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);
        
        radioKomitent = SwingUtil.createJRadioButton("Komitent", false);
        radioKomitent.addActionListener(this);
        
        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);
        
        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj",true);
        radioBarKod = SwingUtil.createJRadioButton("Bar_kod", false);
        
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama",true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
    }
    
    /**
     * Runs when a sort radio is chosen. Rerunning unosIspravanDo with txtSifras swaps the visible
     * filters without showing any error message. Every sort radio leads to the same focus on the
     * store box.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtSifras);
        if (radioSifra.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        
        if (radioNaziv.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        
        if (radioKatBrojOrder.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        
        if (radioPorez.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        
        if (radioKomitent.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Builds and runs the report query for the pressed button; aName is the button text and
     * aReport the report name. The steps run in a fixed order. It validates, resolves the store
     * and picks the price columns. It then fills paramsMap and builds the parameter list and the
     * matching SQL. Finally it runs the query and sets up the grid and the report.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // "Cjenovnik - Rabat" needs a customer, because its discount subquery binds komitentid.
        // Without the Komitent sort it stops before any lookup.
        if (aName.equalsIgnoreCase("Cjenovnik - Rabat") && !radioKomitent.isSelected()) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite komitenta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }
        
        // When Procedure.kor_ovl_apl is 6 or 7, the price kind is forced to Prodajne before
        // anything reads it, whatever the user picked.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
            radioProdajne.setSelected(true);
        }
        
        SystemOut.println("PRINT !");
        // Validation also refreshes every code and ID field read below. If it fails, a message has
        // already been shown and nothing is queried.
        if (!unosIspravanDo(aControl))
            return;
        SystemOut.println("PRINT OK");
        String orderBy = "", opcCena = ""; 
        if ( radioNaziv.isSelected() )
            orderBy = " order by S.SIFRA,N.NAZIV,N.SIFRA";
        if ( radioSifra.isSelected() )
            orderBy = " order by S.SIFRA,N.SIFRA ";
        if ( radioKatBrojOrder.isSelected() )
            orderBy = " order by S.SIFRA,N.KATBROJ";
        
        if ( radioPorez.isSelected() )
            orderBy = " order by S.SIFRA,POR.SIFRA,N.SIFRA";
        
        if ( radioKomitent.isSelected() )
            orderBy = " order by S.SIFRA, G.SIFRA, PG.SIFRA, NN.NAZIV";
        
        // These two conditions narrow the next readTab to this company's store with the entered
        // code. That row supplies the store ID, kind, code and name.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;            

        String vrsta_skladista = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // cenaw is only a label passed to the report. For example, kind "M" with Prodajne gives
        // "MAL.CENA". The else branches hang off the "P" test alone. So for any kind other than P,
        // a selected Nabavne or Pros.Nabavne replaces the label chosen above: kind "M" with
        // Nabavne gives "NAB.CENA".
        String cenaw = "CENA";
        if ( vrsta_skladista.equalsIgnoreCase("V") )
            cenaw = "VEL.CENA";
        if ( vrsta_skladista.equalsIgnoreCase("W") )
            cenaw = "VEL.CENA";
        if ( vrsta_skladista.equalsIgnoreCase("M") )
            cenaw = "MAL.CENA";
        if ( vrsta_skladista.equalsIgnoreCase("Q") )
            cenaw = "MAL.CENA2";
        if ( vrsta_skladista.equalsIgnoreCase("P") )
            cenaw = "PROS.CENA";
        else if (radioNabavne.isSelected()) {
            cenaw = "NAB.CENA";
        } else if (radioProsNabavne.isSelected()) {
            cenaw = "PROS.NAB.CENA";
        }

        // opcCena is the SQL price expression used as LAGCENA in the non-customer query. For kind
        // P it is the average selling value per unit on hand, rounded to 5 places, or 0 when there
        // is no stock. Example: KOLUL 10, KOLIZ 4, VREDPRODUL 150 and VREDPRODIZ 60 give 90 / 6 =
        // 15.00000. Otherwise it is the price list's selling or purchase price, chosen by the
        // price-kind radio.
        opcCena = vrsta_skladista.equalsIgnoreCase("P") ?   "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000)" :
                                                    (radioProdajne.isSelected() ? "(C.PRODCENA)" : "(C.NABCENA)");
        
        // Pros.Nabavne replaces any choice above, including kind P, with the average purchase
        // value per unit on hand, rounded to 3 places. Example: VREDNABUL 200, VREDNABIZ 80, KOLUL
        // 10 and KOLIZ 4 give 120 / 6 = 20.000.
        if (radioProsNabavne.isSelected()) {
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000)";
        }
        
        // A fresh map is built on each print, so values from an earlier report do not carry over.
        // sifranod and sifrando are the codes resolved by the last validation.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);
        paramsMap.put("cenaw", cenaw);
        // The SQL always names the printed column KATBROJ. This parameter tells the report which
        // source column filled it.
        paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : "BARKOD");

        if (radioKomitent.isSelected()) {
            paramsMap.put("komitent", komt + " - " + txtKomtNatpis.getText());
        }
        
        // These are the non-customer query's parameters, added in exactly the order of its "?"
        // marks. The order is store ID, year if Opcije.viseGodina, code range, producer, name
        // pattern, tax, brand, group, subgroup and description. Each add sits under the same
        // condition as its SQL fragment. Changing one without the other shifts every later value.
        ArrayList<Object> params = new ArrayList<Object>();
        
        
        params.add(new Integer(sklaid));
        
        if (Opcije.viseGodina)
            params.add(Integer.valueOf(godina));
        
        // The range is bound only with the Šifri sort and a non-zero start code. Validation has
        // already ensured sifranOd is not greater than sifranDo.
        if (sifranOd != 0 && radioSifra.isSelected()){
            params.add(Integer.valueOf(sifranOd));
            params.add(Integer.valueOf(sifranDo));
        }
        
        if (radioSifra.isSelected() && sifraPr != 0) 
            params.add(Integer.valueOf(komtid));
        if (radioKatBrojOrder.isSelected() && sifraPr != 0) 
            params.add(Integer.valueOf(komtid));
        
        if (radioNaziv.isSelected()) {
            if (sifraPr != 0) 
                params.add(Integer.valueOf(komtid));
            // The name is wrapped in % so LIKE matches it anywhere: "VIJAK" becomes "%VIJAK%". An
            // empty name gives "%%", which matches every non-NULL name.
            params.add(new String("%" + nazivartikla + "%"));        
        }

        // The tax filter needs both the tax sort and a resolved ID. Brand, group, subgroup and
        // description apply under every sort.
        if (radioPorez.isSelected() && porezid != 0) 
            params.add(Integer.valueOf(porezid));
        if (brend != 0) 
            params.add(Integer.valueOf(brend));
        if (grupaid != 0) 
            params.add(Integer.valueOf(grupaid));
        if (podgrupaid != 0) 
            params.add(Integer.valueOf(podgrupaid));
        if (opisn != 0)
            params.add(Integer.valueOf(opisn));
        
        String sql = "";
        
        // The customer query has its own placeholder layout, so the list built above is discarded
        // and rebuilt. This query never filters by the article code range.
        if (radioKomitent.isSelected()) {
            params = new ArrayList<Object>();
            // For the discount report, the subquery's placeholders come first. Five customer IDs
            // fill its five KOMTID joins, then its WHERE clause takes the store ID and the
            // optional year. Only then comes the main query's store ID.
            if (aName.equalsIgnoreCase("Cjenovnik - Rabat")) {
                params.add(Integer.valueOf(komitentid));
                params.add(Integer.valueOf(komitentid));
                params.add(Integer.valueOf(komitentid));
                params.add(Integer.valueOf(komitentid));
                params.add(Integer.valueOf(komitentid));
                params.add(new Integer(sklaid));
                if (Opcije.viseGodina)
                    params.add(Integer.valueOf(godina));
            }
            params.add(new Integer(sklaid));
            
            if (Opcije.viseGodina)
                params.add(Integer.valueOf(godina));
            
            if (radioSifra.isSelected() && sifraPr != 0) 
                params.add(Integer.valueOf(komtid));
            if (radioKatBrojOrder.isSelected() && sifraPr != 0) 
                params.add(Integer.valueOf(komtid));

            if (radioNaziv.isSelected()) {
                if (sifraPr != 0) 
                    params.add(Integer.valueOf(komtid));
                params.add(new String("%" + nazivartikla + "%"));        
            }
            
            if (radioPorez.isSelected() && porezid != 0)
                params.add(Integer.valueOf(porezid));
            if (brend != 0) 
                params.add(Integer.valueOf(brend));
            if (grupaid != 0)
                params.add(Integer.valueOf(grupaid));
            if (podgrupaid != 0)
                params.add(Integer.valueOf(podgrupaid));
            if (opisn != 0)
                params.add(Integer.valueOf(opisn));
            
            // The customer query adds brand, group and subgroup columns, plus UMANJENACIJENA, the
            // price after discount. The discount percent is the first non-null match among the
            // customer's rabat rows, from most to least specific: per article,
            // brand+group+subgroup+description, brand+group+subgroup, brand+group, brand only,
            // else 0. Example: PRODCENA 100 with a 10 percent match gives ROUND(100 - 100*10/100,
            // 2) = 90.00. For other buttons UMANJENACIJENA is C.PRODCENA. Names starting with
            // GRATIS are left out.
            sql = "SELECT NN.SIFRA SIFRAN,"
                + (radioKatBroj.isSelected() ? "(NN.KATBROJ)" : "(NN.BAR_KOD)") + "KATBROJ,"
                + "NN.NAZIV,S.SIFRA SIFRAS,"
                + " NN.JM,NN.CENA,NN.CENAM,NN.MALCEN,NN.VELEP2,NN.MALCEN2,BR.NAZIV AS BREND, G.SIFRA AS GRUPA, G.NAZIV AS GRUPANAZIV, PG.SIFRA AS PODGRUPA, PG.NAZIV AS PODGRUPANAZIV,"
                + " (L.KOLUL - L.KOLIZ)KOL,S.VRSTA_SKLADISTA,C.PRODCENA LAGCENA,POR.PROCENAT,"
                + (aReport.equalsIgnoreCase("IzvCjenovnikVpMp") ? "ROUND(C.PRODCENA*(1+POR.PROCENAT/100),2) LAGCENASAPDV," : "")
                + (aName.equalsIgnoreCase("Cjenovnik - Rabat") ?
                    "ROUND(C.PRODCENA - (C.PRODCENA * "
                        + "(SELECT COALESCE( KA.PROCENAT, COALESCE( KBGPO.PROCENAT, COALESCE( KBGP.PROCENAT, "
                        + "COALESCE( KBG.PROCENAT, COALESCE(KB.PROCENAT, 0), 0 ), 0 ), 0 ) ) REDRABAT FROM cenovnik C "
                        + "LEFT OUTER JOIN nomen N ON C.NOMENID = N.ID "
                        + "LEFT OUTER JOIN komt_rabat KA ON KA.SKLAID = C.SKLAID AND KA.KOMTID = ? AND N.ID = KA.NOMENID "//komtid
                        + "LEFT OUTER JOIN komt_rabat KB ON KB.SKLAID = C.SKLAID AND KB.KOMTID = ? AND N.BREND = KB.BREND "//komtid
                        + "AND KB.GRUPAID = 0 AND KB.PODGRUPAID = 0 AND KB.OPISN = 0 AND KB.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat KBG ON KBG.SKLAID = C.SKLAID AND KBG.KOMTID = ? AND N.BREND = KBG.BREND "//komtid
                        + "AND KBG.GRUPAID = N.GRUPAID AND KBG.PODGRUPAID = 0 AND KBG.OPISN = 0 AND KBG.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat KBGP ON KBGP.SKLAID = C.SKLAID AND KBGP.KOMTID = ? AND N.BREND = KBGP.BREND "//komtid
                        + "AND KBGP.GRUPAID = N.GRUPAID AND KBGP.PODGRUPAID = N.PODGRUPAID AND KBGP.OPISN = 0 AND KBGP.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat KBGPO ON KBGPO.SKLAID = C.SKLAID AND KBGPO.KOMTID = ? AND N.BREND = KBGPO.BREND "//komtid
                        + "AND KBGPO.GRUPAID = N.GRUPAID AND KBGPO.PODGRUPAID = N.PODGRUPAID AND KBGPO.OPISN = N.OPISN AND KBGPO.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKA ON AKA.SKLAID = C.SKLAID AND AKA.KOMTID = 0 AND N.ID = AKA.NOMENID "
                        + "LEFT OUTER JOIN komt_rabat AKB ON AKB.SKLAID = C.SKLAID AND AKB.KOMTID = 0 AND N.BREND = AKB.BREND "
                        + "AND AKB.GRUPAID = 0 AND AKB.PODGRUPAID = 0 AND AKB.OPISN = 0 AND AKB.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKBG ON AKBG.SKLAID = C.SKLAID AND AKBG.KOMTID = 0 AND N.BREND = AKBG.BREND "
                        + "AND AKBG.GRUPAID = N.GRUPAID AND AKBG.PODGRUPAID = 0 AND AKBG.OPISN = 0 AND AKBG.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKBGP ON AKBGP.SKLAID = C.SKLAID AND AKBGP.KOMTID = 0 AND N.BREND = AKBGP.BREND "
                        + "AND AKBGP.GRUPAID = N.GRUPAID AND AKBGP.PODGRUPAID = N.PODGRUPAID AND AKBGP.OPISN = 0 AND AKBGP.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKBGPO ON AKBGPO.SKLAID = C.SKLAID AND AKBGPO.KOMTID = 0 AND N.BREND = AKBGPO.BREND "
                        + "AND AKBGPO.GRUPAID = N.GRUPAID AND AKBGPO.PODGRUPAID = N.PODGRUPAID AND AKBGPO.OPISN = N.OPISN AND AKBGPO.NOMENID = 0 "
                        + "WHERE C.SKLAID = ? "//sklaid
                        + (Opcije.viseGodina ? " AND C.GODINA=? " : "") + " AND N.ID = NN.ID)/100),2) AS UMANJENACIJENA, "
                    : "C.PRODCENA AS UMANJENACIJENA,") 
                + "POR.SIFRA SIFPOR,"
                + "(POR.NAZIV)POREZ,(NN.UVOZNIKID)SIFRAK,(' ')KOMT_NAZ,('U')OZNAKA,C.MINZAL,L.KOLREZ,C.NABCENA NABCENA1,POR.PROCENAT PDV "
                + " FROM lager AS L"
                + " LEFT OUTER JOIN nomen AS NN ON L.NOMENID=NN.ID "
                + "LEFT OUTER JOIN grupa AS G ON NN.GRUPAID = G.ID "
                + "LEFT OUTER JOIN podgrupa AS PG ON NN.PODGRUPAID = PG.ID "
                + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
                + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
                + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
                + " AND L.NOMENID = C.NOMENID "
                + " LEFT OUTER JOIN porez AS POR ON NN.POREZID = POR.ID "
                + " LEFT OUTER JOIN brend AS BR ON NN.BREND = BR.SIFRA "
                + " WHERE L.SKLAID = ? "//sklaid
                + (Opcije.viseGodina ? " AND L.GODINA=? " : "") + " AND NN.PROIZVOD <> 'U' AND NN.NAZIV NOT LIKE 'GRATIS%' " //godina
                + ((radioSifra.isSelected() || radioKatBrojOrder.isSelected() || radioNaziv.isSelected()) && sifraPr != 0 ? " AND NN.SIFRAPRID=? " : "")
                + (radioNaziv.isSelected() ? " AND NN.NAZIV LIKE ? " : "") 
                + ((radioPorez.isSelected() && porezid != 0) ? " AND POR.ID=? " : "")
                + (brend != 0 ? " and NN.BREND= ? " : "")
                + (grupaid != 0 ? " AND NN.GRUPAID = ? " : "")
                + (podgrupaid != 0 ? " AND NN.PODGRUPAID = ? " : "")
                + (opisn != 0 ? " and NN.OPISN= ? " : "")
                + (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
                + orderBy;
                // The report name is swapped only after the SQL is built. So the checks on aReport
                // above still saw "IzvCjenovnikVpMp", the discount button's report name, and added
                // LAGCENASAPDV.
                if (aName.equalsIgnoreCase("Cjenovnik - Rabat")) {
                    aReport = "IzvCjenovnikVpMpRabat";
                }
        } else {
            // The non-customer query returns the store's lager rows with LAGCENA taken from
            // opcCena. For IzvCjenovnikVpMp only, it adds LAGCENASAPDV = LAGCENA * (1 + tax
            // percent / 100), rounded to 2 places; 10.00 at 17 percent gives 11.70. Both queries
            // leave out articles whose PROIZVOD is 'U'.
            sql = "SELECT N.SIFRA SIFRAN,"
                + (radioKatBroj.isSelected() ? "(N.KATBROJ)" : "(N.BAR_KOD)") + "KATBROJ,"
                + "N.NAZIV,S.SIFRA SIFRAS,"
                + " N.JM,N.CENA,N.CENAM,N.MALCEN,N.VELEP2,N.MALCEN2,"
                + " (L.KOLUL - L.KOLIZ)KOL,S.VRSTA_SKLADISTA," + opcCena 
                + " LAGCENA,POR.PROCENAT,"
                + (aReport.equalsIgnoreCase("IzvCjenovnikVpMp") ? "ROUND(" + opcCena + "*(1+POR.PROCENAT/100),2) LAGCENASAPDV," : "")
                + "POR.SIFRA SIFPOR,"
                + "(POR.NAZIV)POREZ,(N.UVOZNIKID)SIFRAK,(' ')KOMT_NAZ,('U')OZNAKA,C.MINZAL,L.KOLREZ,C.NABCENA NABCENA1,POR.PROCENAT PDV "
                + " FROM lager AS L"
                + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
                + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
                + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
                + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
                + " AND L.NOMENID = C.NOMENID "
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                + " WHERE L.SKLAID = ? " //sklaid
                + (Opcije.viseGodina ? " AND L.GODINA=? " : "")//godina
                + " AND N.PROIZVOD <> 'U' " 
                + (sifranOd != 0 && radioSifra.isSelected() ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                + ((radioSifra.isSelected() || radioKatBrojOrder.isSelected() || radioNaziv.isSelected()) && sifraPr != 0 ? " AND N.SIFRAPRID=? " : "")
                + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "") 
                + ((radioPorez.isSelected() && porezid != 0) ? " AND POR.ID=? " : "")
                + (brend != 0 ? " and N.BREND= ? " : "")
                + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
                + (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
                + (opisn != 0 ? " and N.OPISN= ? " : "")
                + (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
                + orderBy;
        }

        // pom_kartica is shared: configureTable uses it as the grid model and PripremiReport uses
        // it as the report data.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // report must be set before configureTable, which checks it to decide on the LAGCENASAPDV
        // column.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();        
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
    
    /**
     * Copies the screen into fields without validating; codes that do not parse as numbers become
     * 0. It also resolves the customer code to komitentid. No match gives 0, which unosIspravanDo
     * rejects under the Komitent sort.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
        nazivartikla = txtNaziv.getText().trim();
        sifraGrupe = NumberUtil.strToIntDef(txtSifraGrupe.getText(), 0);
        sifraPodgrupe = TextUtil.nullIfEmpty(txtSifraPodgrupe.getText().trim());
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);        
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        porez = txtSifpor.getText().trim();
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komt);
        CursorTableModel rs = readTab("komt");
                    
        komitentid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        CursorTableModel rs;
        saEkrana();
        // Each sort has its own block; Šifri and kat. br. share one. The blocks set the same
        // components, so only the selected sort decides what is visible.
        if (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) {
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            txtBarOd.setVisible(true);
            txtSifranOd.setVisible(true);

            txtSifranOdNatpis.setVisible(true);

            txtBarDo.setVisible(true);
            txtSifranDo.setVisible(true);

            txtSifranDoNatpis.setVisible(true);
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);

            txtSifraPrNatpis.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
            lblKomitent.setVisible(false);
            txtKomt.setVisible(false);
            txtKomtNatpis.setVisible(false);
            lblBrend.setVisible(false);
            txtBrend.setVisible(false);
            txtBrendNatpis.setVisible(false);
        }
        
        if (radioNaziv.isSelected()) {
            txtBarOd.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
            lblKomitent.setVisible(false);
            txtKomt.setVisible(false);
            txtKomtNatpis.setVisible(false);
            lblBrend.setVisible(false);
            txtBrend.setVisible(false);
            txtBrendNatpis.setVisible(false);
        }
        
        if (radioPorez.isSelected()) {
            txtBarOd.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            txtSifpor.setVisible(true);
            txtSifporNatpis.setVisible(true);
            lblSifraPr.setVisible(false);
            txtSifraPr.setVisible(false);
            txtSifraPrNatpis.setVisible(false);
            lblPorez.setVisible(true);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            lblKomitent.setVisible(false);
            txtKomt.setVisible(false);
            txtKomtNatpis.setVisible(false);
            lblBrend.setVisible(false);
            txtBrend.setVisible(false);
            txtBrendNatpis.setVisible(false);
        }
        
        if (radioKomitent.isSelected()) {
            txtBarOd.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblSifraPr.setVisible(false);
            txtSifraPr.setVisible(false);
            txtSifraPrNatpis.setVisible(false);
            lblPorez.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            lblKomitent.setVisible(true);
            txtKomt.setVisible(true);
            txtKomtNatpis.setVisible(true);
            lblBrend.setVisible(true);
            txtBrend.setVisible(true);
            txtBrendNatpis.setVisible(true);
        }
        
        // Opening the frame and switching sorts end here, after the visibility changes but before
        // any message.
        if (aControl == txtSifras) return true;
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        // The store is resolved again here; sklaid feeds the article browse and the query.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");

        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        // The store name box decides validity: an unknown code leaves it empty.
        if ( txtSifrasNatpis.getText().length() == 0 ) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        if (radioKomitent.isSelected()) {
            if (aControl == txtKomt) return true;
            
            if (komitentid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Morate uneti šifru komitenta!");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;            
            }
        }
        
        // Rebinds the start-barcode browse with the current store ID and year.
        if (aControl == txtBarOd) { 
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        
        // A barcode becomes an article through Procedure.nadjiNomenId and a nomen lookup. If
        // nothing matches, the text itself is parsed as the code, so "45" gives code 45 with no
        // name. The lookup runs only when the text differs, ignoring case, from barOdStari. When
        // the text is unchanged, sifranOd keeps what saEkrana read back from the read-only code
        // box, which is the last result. An empty box gives code 0.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs1 = readTab("nomen");

                boolean result1 = !rs1.isEmpty();
                sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                
                txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");

                if (rs1.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText("" + sifranOd);
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText("" + sifranOd);
            txtSifranOdNatpis.setText("");
        }

        // When validation stops at the end-barcode box, that box is prefilled with the start
        // barcode and selected. A single-article range then needs no retyping.
        if (aControl == txtBarDo) { 
            txtBarDo.setText( txtBarOd.getText().length() > 0 ? barOd : "" );
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            
            return true;
        }
        
        // Resolved the same way as the start barcode, with barDoStari as the cache.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs1 = readTab("nomen");

                boolean result1 = !rs1.isEmpty();
                
                if (result1) {
                    sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText("" + sifranDo);
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText("" + sifranDo);
            txtSifranDoNatpis.setText("");
        }
        
        // Example: a range of 120 to 0 asks for an end code, and 150 to 100 is rejected. A start
        // of 0 with an end of 100 passes both checks, but the SQL adds the range only when the
        // start is not 0.
        if ( sifranOd > 0 && sifranDo == 0 ) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        
        if ( sifranOd > sifranDo ) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        
        if (radioNaziv.isSelected() && aControl == txtNaziv)
            return true;
        
        // The group lookup filters by company only when Opcije.grupapred is set, and grupaid is 0
        // when no row is found. A non-zero code whose name box is empty is rejected.
        if (aControl == txtSifraGrupe) return true;
        
        if (Opcije.grupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraGrupe);
        
        rs = findCol("grupa", "ID");
        grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;        
        
        if (sifraGrupe != 0 && txtSifraGrupeNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru grupe!");
            SwingUtil.setFocusTo(txtSifraGrupe, true);
            return false;
        }
        
        if (aControl == txtSifraPodgrupe) return true;
        
        // The subgroup lookup always filters by company. An empty box, held as null, is not
        // checked.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraPodgrupe);
        
        rs = findCol("podgrupa", "ID");
        podgrupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        
        if (sifraPodgrupe != null && txtSifraPodgrupeNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtSifraPodgrupe, true);
            return false;
        }
        
        // The producer's name box decides validity. The producer is then resolved to komtid
        // through the KOMT table, filtered by company only when Opcije.komtpred is set.
        if (aControl == txtSifraPr) return true;
        
        if ( sifraPr != 0 && txtSifraPrNatpis.getText().length() == 0 ){
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvodjac pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifraPr, true);
            return false;
        }
        
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraPr);
        CursorTableModel komt = findCol("komt", "ID");
        
        result = !komt.isEmpty();
        komtid = result ? komt.getIntAtCol("ID") : 0;
            
        // The tax rate is checked and resolved only under the tax sort. Otherwise porezid keeps
        // its last value, which the SQL ignores because the tax condition also needs radioPorez.
        // This lookup has no company condition, and the local porez hides the String field of the
        // same name.
        if (radioPorez.isSelected()) {
            if (aControl == txtSifpor) return true;
            if ((porez.length() != 0) && (txtSifporNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }
            
            dodajUslov("SIFRA", porez);
            CursorTableModel porez = findCol("porez", "ID");
            
            result = !porez.isEmpty();
            porezid = result ? porez.getIntAtCol("ID") : 0;
        }
        
        return true;
    }
    
    /**
     * Each DoActionMreza pairs a button name with a report name. The VP/MP and discount buttons
     * appear only with CENE_MP_VP and share IzvCjenovnikVpMp; printPressed tells them apart by
     * button name.
     */
    protected void layoutComponentsEast(Container aContainer) {
        boolean cena_vp_mp = Opcija.ukljuceno(Opcija.CENE_MP_VP);
        
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Cjenovnik", "IzvCjenovnik")));
        content.add(createButton(new DoActionMreza(this, "Cjenovnik 2 kolone", "IzvCjenovnik2Kolone")));
        content.add(createButton(new DoActionMreza(this, "Popis 2 kolone - količina", "IzvCjenovnik2KoloneZatvor")));
        if (cena_vp_mp) {
            content.add(createButton(new DoActionMreza(this, "Cjenovnik VP i MP", "IzvCjenovnikVpMp")));
            content.add(createButton(new DoActionMreza(this, "Cjenovnik - Rabat", "IzvCjenovnikVpMp")));
        }
        aContainer.add(content);
    }

    /**
     * Lays out the filter rows and the option radios. The labels that unosIspravanDo shows and
     * hides are created here, so that method cannot run before layout. lblSifraPr is created even
     * when MINI_ROBNO leaves out the producer row, because unosIspravanDo calls setVisible on it.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        
        JPanel contentGlavni = createBorderPane();
        
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKatBroj);
        rBtns.add(radioBarKod);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        
        content1.add(row, BorderLayout.NORTH);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 73));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Artikal od:", 73);
        row.add(lblSifod);
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        
        lblNaziv = SwingUtil.createJLabel("Naziv:", 73);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblPorez = SwingUtil.createJLabel("Tarifa:" ,73);
        row.add(lblPorez);
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        
        lblKomitent = SwingUtil.createJLabel("Komitent:", 73);
        row.add(lblKomitent);
        row.add(txtKomt);
        row.add(txtKomtNatpis);
        content.add(row);
        
        row = createFlowPane();
        lblBrend = SwingUtil.createJLabel("Brend:", 73);
        row.add(lblBrend);
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        
        lblSifdo = SwingUtil.createJLabel("Artikal do:", 73);
        row.add(lblSifdo);
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 73));
        row.add(txtSifraGrupe);
        row.add(txtSifraGrupeNatpis);
        
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:", 73));
        row.add(txtSifraPodgrupe);
        row.add(txtSifraPodgrupeNatpis);
        
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 73));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        
        content.add(row);
        
        lblSifraPr = SwingUtil.createJLabel("Proizvođač:", 73);
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            row = createFlowPane();
            row.add(lblSifraPr);
            row.add(txtSifraPr);
            row.add(txtSifraPrNatpis);
            
            content.add(row);
        }
        
        content1.add(content, BorderLayout.SOUTH);
        
        contentGlavni.add(content1, BorderLayout.EAST);
        
        JPanel contentOpcije = createGridPane(1, 2);
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        rBtns.add(radioKatBrojOrder);
        rBtns.add(radioPorez);
        // The Komitent sort is offered only with CENE_MP_VP, like the discount buttons. The group
        // then gets 5 rows instead of 4.
        if (Opcija.ukljuceno(Opcija.CENE_MP_VP)) {
            rBtns.add(radioKomitent);
        }
        contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns, (Opcija.ukljuceno(Opcija.CENE_MP_VP) ? 5 : 4), 1));
        
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioProdajne);
        rBtns.add(radioNabavne);
        rBtns.add(radioProsNabavne);
        contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        
        contentGlavni.add(contentOpcije, BorderLayout.WEST);
        
        aContainer.add(contentGlavni);
    }

    protected void layoutComponentsWest(Container aContainer) {
        
    }
    
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        
        aContainer.add(row);
    }
 
    @Override
    protected void configureTable() {
        if ( pom_kartica.getColumnCount() != 0 ) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
            SwingUtil.setColumn(tblSpisak, "CENAM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "CENA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VELEP2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "VRSTA_SKLADISTA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "LAGCENA", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
            if (radioKomitent.isSelected()) {
                SwingUtil.setColumn(tblSpisak, "BREND", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "GRUPA", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "GRUPANAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PODGRUPA", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "PODGRUPANAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "UMANJENACIJENA", "CENA-RABAT", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "LAGCENASAPDV", 0, 0, 0);
            }
            if (report.equalsIgnoreCase("IzvCjenovnikVpMp")) {
                SwingUtil.setColumn(tblSpisak, "LAGCENASAPDV", 0, 0, 0);
            }
            SwingUtil.setColumn(tblSpisak, "SIFPOR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POREZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 0, 0, 0);
            
            SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MINZAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOLREZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NABCENA1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        }
        
        super.configureTable();
    }

}
