/*
 * Collects filters for a heating-contract report and launches it. initComponents builds numeric
 * code fields for category, substation, street, client, payment and contract number, plus a
 * one-character active flag. Most code fields are paired with a read-only name field that a
 * NazivPoKljucuListener fills on focus. printPressed first calls unosIspravanDo, which runs
 * saEkrana to copy the field texts into the int and String fields. It then shows a StampaDialog
 * and passes a parameterised query, whose WHERE clause holds only the filters that were set, to
 * PokreniReport. The filter fields are shared state, so they must be refreshed before the query is
 * built.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajUgovoraTermonova extends IzvjestajFrame{
   public String SQL_REPORT = "";
   private static final long serialVersionUID = 6247611319750472914L;
   private JTextField txtSifrak;
   private JTextField txtSifra;
   private JTextField txtKategorija;
   private JTextField txtPodstanica;
   private JTextField txtUlica;
   private JTextField txtAktivan;
   private JTextField txtKomtNatpis;
   private JTextField txtUlicaNatpis;
   private JTextField txtKategorijaNatpis;
   private JTextField txtPodstanicaNatpis;
   /**
    * Filter codes read by saEkrana; 0 means the filter is not applied, which also happens for
    * blank or unparsable input.
    */
   private int sifrak;
   private int sifra;
   private int kategorija;
   private int podstanica;
   private int ulica;
   private int placanje;
   /**
    * Trimmed text of the active flag; empty means no filter. It stays null until saEkrana runs,
    * and printPressed reads it only after calling saEkrana.
    */
   private String aktivan;
   private JTextField txtPlacanje;
   private JTextField txtPlacanjeNatpis;

   public IzvjestajUgovoraTermonova(Application aApp){
      super(aApp);
      setTitle("Ugovori za grijanje");
      pack();
   }

   @Override
   protected void initComponents(){
      // Each lookup follows one pattern: a right-aligned field limited by NumberDocument(6), a
      // read-only name field, a name-lookup listener taking the code field, the name field, a
      // table name and SIFRA and NAZIV column names, and a key listener from KeyListeners.
      txtSifrak = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
      txtSifrak.setDocument(new NumberDocument(6));
      txtSifrak.addFocusListener(new ProveraUnosaListener(this));

      txtKomtNatpis = SwingUtil.createReadOnlyTextField(200);

      txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtKomtNatpis,"KOMT","SIFRA","NAZIV"));
      txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

      txtUlica = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
      txtUlica.addFocusListener(new ProveraUnosaListener(this));
      // The order of setDocument and addFocusListener does not matter, because focus listeners
      // belong to the field, not to its document.
      txtUlica.setDocument(new NumberDocument(6));

      txtUlicaNatpis = SwingUtil.createReadOnlyTextField(200);
      txtUlica.addKeyListener(KeyListeners.browseUlicaNaziv(txtUlica,application));
      txtUlica.addFocusListener(new NazivPoKljucuListener(txtUlica,txtUlicaNatpis,"ULICA","SIFRA","NAZIV","MESTO",1));

      txtKategorija = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
      txtKategorija.setDocument(new NumberDocument(6));

      txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(200);
      txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija,txtKategorijaNatpis,"kategorija","SIFRA","NAZIV"));
      txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija,application));

      txtPodstanica = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
      txtPodstanica.setDocument(new NumberDocument(6));

      txtPodstanicaNatpis = SwingUtil.createReadOnlyTextField(200);
      txtPodstanica.addFocusListener(new NazivPoKljucuListener(txtPodstanica,txtPodstanicaNatpis,"podkategorija","SIFRA","NAZIV"));
      txtPodstanica.addKeyListener(KeyListeners.browsePodkategorija(txtPodstanica,application));

      txtPlacanje = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
      txtPlacanje.setDocument(new NumberDocument(6));

      txtPlacanjeNatpis = SwingUtil.createReadOnlyTextField(200);
      txtPlacanje.addFocusListener(new NazivPoKljucuListener(txtPlacanje,txtPlacanjeNatpis,"placanje","SIFRA","NAZIV"));
      txtPlacanje.addKeyListener(KeyListeners.browsePlacanje(txtPlacanje,application));

      // StringDocument(1) keeps the active flag to a single character, so the UG.AKTIVAN filter
      // compares one character.
      txtAktivan = SwingUtil.createSelectAllTextField(20,true,JTextField.RIGHT);
      txtAktivan.addFocusListener(new ProveraUnosaListener(this));
      txtAktivan.setDocument(new StringDocument(1));

      txtSifra = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
      txtSifra.setDocument(new NumberDocument(6));
      txtSifra.addFocusListener(new ProveraUnosaListener(this));

   }

   protected void layoutComponentsEast(Container aContainer){
   }

   @Override
   protected void layoutComponentsNorth(Container aContainer){
      // The grid has six rows, one per filter row added below; the last row holds both the active
      // flag and the contract number.
      JPanel content = createGridPane(6,1);

      JPanel row = createFlowPane();

      row.add(SwingUtil.createJLabel("Kategorija:",65));
      row.add(txtKategorija);
      row.add(txtKategorijaNatpis);
      content.add(row);

      row = createFlowPane();

      row.add(SwingUtil.createJLabel("Podstanica:",65));
      row.add(txtPodstanica);
      row.add(txtPodstanicaNatpis);
      content.add(row);

      row = createFlowPane();

      row.add(SwingUtil.createJLabel("Ulica:",65));
      row.add(txtUlica);
      row.add(txtUlicaNatpis);
      content.add(row);

      row = createFlowPane();

      row.add(SwingUtil.createJLabel("Korisnik:",65));
      row.add(txtSifrak);
      row.add(txtKomtNatpis);
      content.add(row);

      row = createFlowPane();

      row.add(SwingUtil.createJLabel("Plaćanje:",65));
      row.add(txtPlacanje);
      row.add(txtPlacanjeNatpis);
      content.add(row);

      row = createFlowPane();

      row.add(SwingUtil.createJLabel("Aktivan:",65));
      row.add(txtAktivan);

      row.add(SwingUtil.createJLabel("Br. ugovora:",55));
      row.add(txtSifra);

      content.add(row);
      aContainer.add(content);
   }

   @Override
   protected void layoutComponentsSouth(Container aContainer){
      JPanel content = createGridPane(1,1);
      // The only button: an IzvStampaPodatakaAction with caption "Pregled" and report name
      // "IzvUgovori".
      content.add(createButton(new IzvStampaPodatakaAction(this,"Pregled","IzvUgovori")));
      aContainer.add(content);
   }

   @Override
   protected void layoutComponentsWest(Container aContainer){
   }

   @Override
   public void printPressed(Component aControl,String aName,String aReport){

      // The call is needed for its side effect: saEkrana reloads every filter field the query
      // below reads. A false result would stop before any dialog is shown.
      if (!unosIspravanDo(aControl)){
         return;
      }

      Map<String,Object> paramsMap = new HashMap<String,Object>();
      // The company name goes to the report as parameter naziv_preduzeca, next to izv_naslov added
      // after the dialog.
      paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);

      StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName);
      // Nothing is queried or printed unless execute returns true.
      if (sd.execute()){
         paramsMap.put("izv_naslov",sd.naslovIzvjestaja());

         ArrayList<Object> params = new ArrayList<Object>();

         // The first active filter opens the clause with WHERE and each later one adds AND. Values
         // go into params in the same order as the ? marks. Example: kategorija=3 and ulica=12
         // give " WHERE K.KATEGORIJA=?  AND  U.SIFRA=? " with params [3, 12].
         String where = "";

         // No WHERE/AND choice is needed here, because where is still empty at this point.
         if (kategorija != 0){
            params.add(kategorija);
            where = " WHERE K.KATEGORIJA=? ";
         }

         if (podstanica != 0){
            params.add(podstanica);
            where += (where.length() == 0 ? " WHERE " : " AND ") + " UG.PODSTANICA=? ";
         }

         if (ulica != 0){
            params.add(ulica);
            where += (where.length() == 0 ? " WHERE " : " AND ") + " U.SIFRA=? ";
         }

         if (sifrak != 0){
            params.add(sifrak);
            where += (where.length() == 0 ? " WHERE " : " AND ") + " K.SIFRA=? ";
         }

         if (placanje != 0){
            params.add(placanje);
            where += (where.length() == 0 ? " WHERE " : " AND ") + " UG.PLACANJE=? ";
         }

         // Unlike the numeric filters, this one tests for an empty string, and the value is bound
         // as a String.
         if (aktivan.trim().length() != 0){
            params.add(aktivan);
            where += (where.length() == 0 ? " WHERE " : " AND ") + " UG.AKTIVAN=? ";
         }

         if (sifra != 0){
            params.add(sifra);
            where += (where.length() == 0 ? " WHERE " : " AND ") + " UG.SIFRA=? ";
         }

         // The left joins keep contracts that have no matching street or client row. When a K or U
         // filter is set, though, such rows fail the comparison, because NULL never equals the
         // bound value. MATICNI takes K.MATICNI when K.KATEGORIJA=1, otherwise PDVBROJ when
         // PDV='D', otherwise IDENTBROJ. Rows are ordered by client name, client code, then
         // contract code.
         String sql = "SELECT UG.*, U.NAZIV ULICA_NAZIV,K.SIFRA KOMITENT,K.NAZIV KOMT_NAZIV,IF(K." +
               "KATEGORIJA=1,K.MATICNI,IF(K.PDV='D',K.PDVBROJ,K.IDENTBROJ))MATICNI,UG.PLACANJE FRO" +
               "M komt_ugovor UG  LEFT OUTER JOIN ulica U ON UG.ULICAID=U.ID  LEFT OUTER JOIN komt " +
               "K ON UG.KOMTID=K.ID" + where + " ORDER BY K.NAZIV,K.SIFRA,UG.SIFRA ";

         // The dialog's naStampac and stampacOpciono choices are passed on, together with the
         // report name, the SQL, the bound parameters and the report parameter map.
         new PokreniReport(aReport,sql,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);
      }

   }

   public void saEkrana(){
      // strToIntDef falls back to 0, so a blank field and an explicit 0 both mean that no filter
      // applies.
      sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
      sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
      kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(),0);
      ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(),0);
      podstanica = NumberUtil.strToIntDef(txtPodstanica.getText().trim(),0);
      placanje = NumberUtil.strToIntDef(txtPlacanje.getText().trim(),0);
      aktivan = txtAktivan.getText().trim();

   }

   /**
    * Reloads the filter fields through saEkrana and accepts the input; aControl is not examined.
    */
   public boolean unosIspravanDo(Component aControl){
      saEkrana();
      return true;
   }

}
