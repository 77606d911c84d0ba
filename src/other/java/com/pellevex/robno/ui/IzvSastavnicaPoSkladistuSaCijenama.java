/*
 * Shows a Swing report form that prints the bill of materials (sastav) for a warehouse with
 * prices, filtered by product code range or product name and optionally by production phase. Focus
 * changes and radio toggles run unosIspravanDo, which re-reads every field through saEkrana,
 * switches between the code-range and name inputs, and checks the field being left. printPressed
 * then resolves the warehouse, product and phase rows to IDs. It builds one SQL statement whose
 * placeholders are filled from a parameter list assembled under the same conditions, and hands
 * both to PokreniReport. Each readTab or findCol lookup is preceded by its own dodajUslov calls.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The values read from the screen are held in fields, so validation and printing work on the same
 * snapshot.
 */
public class IzvSastavnicaPoSkladistuSaCijenama extends IzvjestajFrame {
	JTextField txtSkla, txtSklaNatpis;
	JTextField txtSifraod,txtSifrado;
	JTextField txtNomenklatura;
	JTextField txtFaza, txtFazaNatpis;
	JTextField txtValuta,txtKurs;
	JLabel lblNomen,lblSifod,lblSifdo;
	JRadioButton radioSifra, radioNaziv;
  /**
   * Taken from the company's working year; it is sent as an extra query parameter only when
   * Opcije.viseGodina is on.
   */
  private int godina = 0;
   int skla;
   int sklaid;
   int sifra_od;
   int sifra_do;
   int faza;
   int fazaid;
   String nomen;
   String valuta;
   /**
    * Warehouse type from VRSTA_SKLADISTA; the value "P" switches the price source to the lager
    * table and adds two or four placeholders.
    */
   String vr_skla = "";
   int proizvodid;
   private double kurs = 0.0;
   /**
    * The currency and rate row and the second button are shown only when this is true. saEkrana
    * still reads txtValuta and txtKurs, so with it off they stay empty and kurs falls back to 1.
    */
   private boolean novoform = false;
   private static final long serialVersionUID = 1L;

 /**
  * Opens the form for one product: both range ends get the same code, so the phase check keeps the
  * phase instead of clearing it.
  */
 public IzvSastavnicaPoSkladistuSaCijenama(Application app, int proizvod, int faza) {
    super(app);
    setTitle("Normativ repromaterijala sa cijenama/SASTAVNICA");
    godina = Procedure.godina_preduzeca;
    // With txtSkla as the control, unosIspravanDo only applies the visibility for the selected
    // radio and returns true before any check.
    unosIspravanDo(txtSkla);
    sifra_od = proizvod;
    sifra_do = proizvod;
    this.faza = faza;
    txtSifraod.setText("" + sifra_od);
    txtSifrado.setText("" + sifra_do);
    txtFaza.setText("" + faza);
    novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
    pack();
    }

  /**
   * Document limits: 3 digits for warehouse and phase, 6 for product codes, 40 characters for the
   * name, 10 for the currency, and NumberDocument(9,5) for the rate.
   */
  protected void initComponents() {
    novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
    txtSkla = SwingUtil.createSelectAllTextField(35, true, 4);
    txtSkla.addFocusListener(new ProveraUnosaListener(this));
    txtSkla.setDocument(new NumberDocument(3));
    txtSklaNatpis = SwingUtil.createReadOnlyTextField(285);
    // unosIspravanDo treats an empty txtSklaNatpis as an unknown warehouse code.
    txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSkla.addKeyListener(new BrowseListener(txtSkla, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, application, "registar.skla"));
    txtSifraod = SwingUtil.createSelectAllTextField(65, true, 4);
    txtSifraod.addFocusListener(new ProveraUnosaListener(this));
    txtSifraod.setDocument(new NumberDocument(6));
    txtSifrado = SwingUtil.createSelectAllTextField(65, true, 4);
    txtSifrado.addFocusListener(new ProveraUnosaListener(this));
    txtSifrado.setDocument(new NumberDocument(6));
    txtNomenklatura = SwingUtil.createSelectAllTextField(321, true);
    txtNomenklatura.addFocusListener(new ProveraUnosaListener(this));
    txtNomenklatura.setDocument(new StringDocument(40));
    txtFaza = SwingUtil.createSelectAllTextField(35, true, 4);
    txtFaza.addFocusListener(new ProveraUnosaListener(this));
    txtFaza.setDocument(new NumberDocument(3));
    txtFazaNatpis = SwingUtil.createReadOnlyTextField(285);
    // txtFazaNatpis has no listener here; unosIspravanDo fills it from faza.OPIS once a phase and
    // product are known.
    txtFaza.addKeyListener(new BrowseListener(txtFaza,"FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));
    txtValuta = SwingUtil.createSelectAllTextField(50, true);
    txtValuta.addFocusListener(new ProveraUnosaListener(this));
    txtValuta.setDocument(new StringDocument(10));
    txtKurs = SwingUtil.createSelectAllTextField(90, true, 4);
    txtKurs.setDocument(new NumberDocument(9,5));
    txtKurs.addFocusListener(new ProveraUnosaListener(this));
    radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
    radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
    radioSifra.addActionListener(this);
    radioNaziv.addActionListener(this);
  }

    /**
     * Radio toggles land here. Passing txtSkla swaps the code-range and name inputs without
     * validating anything, then focus returns to the warehouse field.
     */
    public void actionPerformed(ActionEvent e) {
	 SystemOut.println("aaaaaaa**************");
     unosIspravanDo(txtSkla);
     SwingUtil.setFocusTo(txtSkla,true);
    }

 protected void layoutComponentsEast (Container container) {
 }
  /**
   * The code and name labels are kept in fields because unosIspravanDo hides and shows them
   * together with their text fields.
   */
  protected void layoutComponentsNorth (Container container) {
    novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
    JPanel content = createGridPane(0, 1);
    JPanel content1 = createBorderPane();
    JPanel row = createFlowPane();
    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioSifra);
    rBtns.add(radioNaziv);
    row.add(SwingUtil.createJLabel(" ", 60));
    row.add(SwingUtil.createRadioGroupPane(rBtns));
    content1.add(row,BorderLayout.NORTH);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:",60));
    row.add(txtSkla);
    row.add(txtSklaNatpis);
    content.add(row);
    row = createFlowPane();
    lblSifod = SwingUtil.createJLabel("Šifra od:", 60);
    lblSifdo = SwingUtil.createJLabel(" do: ");
    row.add(lblSifod);
    row.add(txtSifraod);
    row.add(lblSifdo);
    row.add(txtSifrado);
    content.add(row);
    row= createFlowPane();
    lblNomen = SwingUtil.createJLabel("Naziv:", 60);
    row.add(lblNomen);
    row.add(txtNomenklatura);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Faza:",60));
    row.add(txtFaza);
    row.add(txtFazaNatpis);
    content.add(row);
    if (novoform){    //samo ako je Opcija.NOVOFORM ukljucena prikazuje Valutu
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Valuta:",60));
      row.add(txtValuta);
      row.add(SwingUtil.createJLabel("Kurs:",60));
      row.add(txtKurs);
      content.add(row);
	 }
    content1.add(content, BorderLayout.SOUTH);
    container.add(content1);
  }


  /**
   * Every DoActionMreza button carries a report name; the second button is added only in novoform
   * mode.
   */
  protected void layoutComponentsSouth (Container container) {
    JPanel content = createGridPane(0, 1);
    content.add(createButton(new DoActionMreza(this, "Nastavi", "IzvSastavnicaSaCijenama")));
    if (novoform){
      content.add(createButton(new DoActionMreza(this, "valuta", "IzvSastavnicaSaCijenamaKurs")));
	 }
   container.add(content);
}

 protected void layoutComponentsWest (Container container) {
 }



   /**
    * Blank or non-numeric codes become 0, and kurs becomes 1. nomen stays null unless name mode is
    * selected and the text is non-empty, so code mode never adds a LIKE filter.
    */
   public void saEkrana() {
     skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
     sifra_od = NumberUtil.strToIntDef(txtSifraod.getText().trim(), 0);
     sifra_do = NumberUtil.strToIntDef(txtSifrado.getText().trim(), 0);
     nomen = radioNaziv.isSelected() ? TextUtil.nullIfEmpty(txtNomenklatura.getText().trim()) : null;
     faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
     valuta = txtValuta.getText().trim();
     kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 1);
    }

  /**
   * Runs after the dialog-independent validation; everything past the StampaDialog happens only if
   * the dialog is confirmed.
   */
  public void printPressed(Component control, String name, String report) {
   if(!unosIspravanDo(control)) return;
    saEkrana();
    String orderby = "";
    if (radioSifra.isSelected()) {orderby = " order by PR.SIFRA";}
    String izbor = "";
    // The name is passed to LIKE exactly as typed; no wildcards are added here.
    if (radioNaziv.isSelected()) {orderby = " order by PR.NAZIV"; izbor = nomen;}
    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    // If no warehouse matches, sklaid is 0, vr_skla is " " (so the lager join is not used), and
    // the header shows code 0 with an empty name.
    dodajUslov("SIFRA",skla);
    CursorTableModel rs = readTab("skla");
    sklaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
    vr_skla = !rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"): " ";

    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("sifra_skladista",!rs.isEmpty()?new Integer(rs.getIntAtCol("SIFRA")):new Integer(0));
    paramsMap.put("naziv_skladista", !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    //za izbor valute
    paramsMap.put("kurs", kurs);
    paramsMap.put("valuta", valuta);
    StampaDialog sd = new StampaDialog(this.application.getMainFrame(), report, "Sastavnica");
    // When the dialog is cancelled no SQL is built and no report starts.
    if (sd.execute()) {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

    // proizvodid is looked up again here from the start code, so the phase lookup does not rely on an earlier check.
    if (Opcije.nomenpred) {
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA",sifra_od);
    rs = readTab("nomen");
    proizvodid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
    // A phase belongs to one product. If sifra_od matches no product, proizvodid is 0, fazaid most
    // likely ends up 0, and the phase filter is dropped.
    dodajUslov("PROIZVODID",proizvodid);
    dodajUslov("SIFRA",faza);
    rs = findCol("faza","ID");
    boolean result = !rs.isEmpty();
    fazaid = result?rs.getIntAtCol("ID"):0;
    // redosled parametara prati redosled ? u upitu
    ArrayList<Object> params = new ArrayList<Object>();
    // Worked example: with viseGodina on, type P, code range 100..200 and fazaid 7, the list is
    // [sklaid, godina, sklaid, godina, sifrap, 100, 200, 7], matching the eight ? in the SQL.
    params.add(new Integer(sklaid));
    if (Opcije.viseGodina) {params.add(new Integer(godina));}
    if (vr_skla.equalsIgnoreCase("P")) {
    	 params.add(new Integer(sklaid));
    	 if (Opcije.viseGodina) {params.add(new Integer(godina)); }
    }

    params.add(new Integer(Procedure.sifra_preduzeca));
    // This test must stay identical to the BETWEEN condition in the SQL, or the parameters shift.
    if (sifra_do != 0 && radioSifra.isSelected()) {
    params.add(new Integer(sifra_od));
    params.add(new Integer(sifra_do));
    }
    if (nomen != null) {
    	params.add(izbor);
    }
    if (fazaid != 0) {
       params.add(new Integer(fazaid));
    }
    String opcCena = "C.PRODCENA";
    String leftLager = " ";
    if (vr_skla.equalsIgnoreCase("P")) {
    // Average selling price from stock as net value divided by net quantity, rounded to 5
    // decimals. Example: 10 in, 4 out, value 120 in and 48 out gives 72/6 = 12.00000. With no
    // positive stock the price is 0. Other warehouse types use C.PRODCENA from the price list.
    opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000) PRODCENA";
      leftLager = new StringBuilder("LEFT OUTER JOIN lager AS L ON S.NOMENID=L.NOMENID and L.SKLAID = ?")
	  .append(Opcije.viseGodina?" AND L.GODINA=? ":"")
      .toString();
    }
    // The D alias columns are valid only because the drzava join is appended under the same
    // novoform test.
    String novo = novoform? " S.DRZAVA,S.FAB_BROJ,S.OPIS1,S.OPIS2,D.NAZIV AS DRZAVA_NAZIV, ":" ";
    String sql = new StringBuilder("SELECT S.*,N.NAZIV,N.JM,(PR.NAZIV)PROIZNAZ,(PR.JM)PROIZJM, (F.OPIS)FAZANAZIV,")
      .append(opcCena)
      .append(",(PR.SIFRA)PROIZVOD,(F.SIFRA)FAZA,")
      .append(novo)
      .append(" (N.SIFRA)SIFRAN ")
      .append(" FROM sastav AS S ")
      .append(" LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID ")
      .append(" LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID ")
      .append(" LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID ")
      .append(novoform ? " LEFT OUTER JOIN drzava AS D ON S.DRZAVA = D.SIFRA ":"")
      .append(" left outer join cenovnik AS C ON C.SKLAID = ? ")
      .append(Opcije.viseGodina?" AND C.GODINA=? ":"")
      .append("  and  S.NOMENID=C.NOMENID ")
      .append(leftLager)
      .append(" where S.SIFRAP= ? ")
      .append(sifra_do!=0 && radioSifra.isSelected() ? " and PR.SIFRA BETWEEN ? AND ? " : "")
      .append(nomen!=null ? " and PR.NAZIV LIKE ? " : "")
      .append(fazaid!=0 ? " and S.FAZAID = ? " : "")
      .append(orderby)
      .toString();
    // The print destination and printer choice come from the confirmed dialog.
    new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
  }
}
 /**
  * Always re-reads the screen and reapplies the visibility for the selected radio, then validates
  * according to which control is being left. It returns false only after showing a message and
  * moving focus to the field to correct.
  */
 public boolean unosIspravanDo(Component control) {
   saEkrana();
    if(radioSifra.isSelected()) {
      txtNomenklatura.setVisible(false);
      lblNomen.setVisible(false);
      txtSifraod.setVisible(true);
      txtSifrado.setVisible(true);
      lblSifod.setVisible(true);
      lblSifdo.setVisible(true);
    } else {
      txtSifraod.setVisible(false);
      txtSifrado.setVisible(false);
      lblSifod.setVisible(false);
      lblSifdo.setVisible(false);
      txtNomenklatura.setVisible(true);
      lblNomen.setVisible(true);
    }
      if (control == txtSkla) {
           return true;
      }
      // In code mode, leaving the start code requires a warehouse code that produced a name.
      if (radioSifra.isSelected() && control == txtSifraod) {
       if (skla == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta !");
         SwingUtil.setFocusTo(txtSkla, true);
         return false;
       }
       if (txtSklaNatpis.getText().length() == 0){
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
         SwingUtil.setFocusTo(txtSkla, true);
         return false;
       }
      }
    if (radioNaziv.isSelected() && control == txtNomenklatura) {
     if (skla == 0) {
       SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta !");
       SwingUtil.setFocusTo(txtSkla, true);
       return false;
      }
     }
   // Example: 150..120 is rejected, while 150 with an empty end asks for the end code. When both
   // are 0, neither check fires and the product lookup runs with code 0.
   if (control == txtFaza) {
    if (sifra_od > 0 && sifra_do == 0) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
          SwingUtil.setFocusTo(txtSifrado, true);
          return false;
        }
    if (sifra_od > sifra_do) {
          SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
          SwingUtil.setFocusTo(txtSifraod, true);
          return false;
        }
         if (Opcije.nomenpred) {
           dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra_od);
        CursorTableModel rs = readTab("nomen");
        boolean result = !rs.isEmpty();
        proizvodid = result?rs.getIntAtCol("ID"):0;
        SystemOut.println("Proizvodid: "+proizvodid);
        // A range covering several products, for example 150..160, cannot have one phase, so the
        // phase is cleared.
        if (sifra_od != sifra_do) {
          faza = 0;
          txtFaza.setText("");
        		  return true;
        }
        return true;
      }
      // Reached when leaving any field other than txtSkla and txtFaza once its checks pass. The
      // phase name is looked up with the proizvodid found when the phase field was last left.
      if (faza != 0) {
        dodajUslov("PROIZVODID", proizvodid);
        dodajUslov("SIFRA", faza);
        CursorTableModel rs = findCol("faza", "OPIS");
        boolean result = !rs.isEmpty();
        txtFazaNatpis.setText(result?rs.getStringAtCol("OPIS"):"");
        }
     if (control == txtValuta) {
      return true;
     }
     if (control == txtKurs) {
      return true;
    }
     return true;
   }
}
