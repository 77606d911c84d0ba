/*
 * Provides a Swing entry form for client records (name and card ID) in the kupac table, keyed by
 * warehouse ID, year, document number and row number (RBR). saEkrana copies the text fields into
 * the instance fields, and the read, delete and insert methods build their key conditions from
 * those fields. unosIspravanDo checks the fields in screen order and resolves the typed warehouse
 * code to its skla ID. That ID is stored in sklaid, which the read, delete, insert and list
 * queries all depend on. After a successful action, the list is re-queried and the form is
 * prepared for the next row.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKupacKartaID extends PrometFrame {

	  /**
	   * List Query.
	   * It must reflect the fields being searched and the visible fields in the table.
	   * Parameters: SKLAID, GODINA, BRDOK.
	   */
	  public final static String SQL_LIST = "select RBR as 'Rbr', "+
	  " KUPAC as 'Ime_i_prezime', "+
	  "IDKARTE as 'IDKarte' "+
	  " from kupac "+
	  "where SKLAID=? and GODINA=? and BRDOK=? "+
	  " order by RBR  ";

	  private String kupac = "";
	  private String idkarte = "";

	  private int rbr = 0;
	  /**
	   * Warehouse code as typed on screen. It is not the key used in kupac.
	   */
	  private int sifras = 0;
	  /**
	   * Database ID of the warehouse, set only by unosIspravanDo from the skla lookup. It stays 0
	   * until that lookup succeeds and goes back to 0 when the lookup fails.
	   */
	  private int sklaid = 0;
	  private int brdok = 0;
	  private int godina = 0;

	  private javax.swing.JTextField txtKupac;
	  private javax.swing.JTextField txtIDKarte;
	  private javax.swing.JTextField txtRbr;
	  private javax.swing.JTextField txtSifras;
	  private javax.swing.JTextField txtSifrasNatpis;
	  private javax.swing.JTextField txtSifrasVrsta;
	  private javax.swing.JTextField txtBrdok;
	  private javax.swing.JTextField txtGodina;

	  /**
	   * Backs the frame's table with the clients for the current warehouse, year and document.
	   */
	  private DBTableModel mdlSpisak;

	  private static final long serialVersionUID = 1L;

	  /**
	   * Creates new form RegistarKupacKartaID.
	   * @param aApp
	   */
	  public RegistarKupacKartaID(Application aApp, int aSifras, int aBrdok, int aGodina) {
	    // The text fields are used right after this call, so they must already exist once super
	    // returns.
	    super(aApp);
	    setTitle("Upis Klijenata");
	    sifras = aSifras;
	    brdok = aBrdok;
	    godina = aGodina;
	    txtSifras.setText(sifras+"");
	    txtSifras.setText(sifras+"");
	    txtGodina.setText(godina+"");
	    txtBrdok.setText(brdok+"");
	    SwingUtil.setFocusTo(txtRbr,true);

	    mdlSpisak = new DBTableModel();
	    getTable().setModel(mdlSpisak);
	    // removes the second button from the button panel
	    super.pnlButtons.remove(1);

	    pack();
	  }

	@Override
	public boolean citanjeStavke() {
		   // Mirrors citanje but sets stavkaPronadjena instead of slogPronadjen, which
		   // naEkranStavku reads.
		   saEkrana();
		    dodajUslov("SKLAID",sklaid);
		    dodajUslov("GODINA", godina);
		    dodajUslov("BRDOK",brdok);
		    dodajUslov("RBR",rbr);

		    CursorTableModel rs = readTab( "kupac");
		    stavkaPronadjena = !rs.isEmpty();

		    // Clearing both values when nothing is found keeps an earlier record's data from being
		    // shown.
		    kupac = stavkaPronadjena ? rs.getStringAtCol("KUPAC") : "";
		    idkarte = stavkaPronadjena ? rs.getStringAtCol("IDKARTE") : "";

		    return stavkaPronadjena;
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	  /**
	   * Initializes GUI components.
	   */
	  protected void initComponents() {
	    txtSifras = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	    txtSifras.addFocusListener(new ProveraUnosaListener(this));
	    txtSifras.setDocument(new NumberDocument(3));

	    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
	    // Two lookup listeners on the same field fill the warehouse name and the warehouse type
	    // from SKLA when focus changes.
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
	        "SKLA", "SIFRA", "NAZIV"));
	    // Browsing is limited to warehouses whose SIFRAP equals the current company code.
	    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
	        new String[] {"NAZIV"},
	        new Object[] {"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)},
	        application, "registar.skla"));

	    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,"SKLA", "SIFRA","VRSTA_SKLADISTA"));

	    txtGodina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	    txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));

	    txtBrdok = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	    txtBrdok.setDocument(new NumberDocument(9));
		txtBrdok.addFocusListener(new ProveraUnosaListener(this));

	    txtRbr = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
	    txtRbr.addFocusListener(new ProveraUnosaListener(this));
	    txtRbr.setDocument(new NumberDocument(3));

	    txtKupac = SwingUtil.createSelectAllTextField(180, true);
	    txtKupac.setDocument(new StringDocument(50));
	    txtKupac.addFocusListener(new ProveraUnosaListener(this));
	    txtKupac.addFocusListener(new SviPodaciZaSifruListener(this));
	    txtIDKarte = SwingUtil.createSelectAllTextField(180, true);
	    txtIDKarte.setDocument(new StringDocument(50));
	    txtIDKarte.addFocusListener(new ProveraUnosaListener(this));
	}

	  /**
	   * Sets up dialog.
	   * @param container this dialog contentPane
	   */
	  protected void layoutComponentsSaldo(Container container) {
		  //nemam ga
	  }

	  /**
	   * Sets up dialog.
	   * @param container this dialog contentPane
	   */
	  protected void layoutComponentsUnos(Container container) {
		  JPanel panel2;
		    // There are four rows: warehouse, year and document, labels for the entry fields, and
		    // the entry fields themselves.
		    JPanel glavni = createGridPane(4,1);
		    // prvi red
		    panel2 =createFlowPane();
		    panel2.add(SwingUtil.createJLabel("Skladiste: ", 90));
		    panel2.add(txtSifras);
		    panel2.add(txtSifrasNatpis);
		    panel2.add(txtSifrasVrsta);
		    glavni.add(panel2);
		    //drugi red
		    panel2 = createFlowPane();
		    panel2.add(SwingUtil.createJLabel("Godina: ", 90));
		    panel2.add(txtGodina);
		    panel2.add(SwingUtil.createJLabel("Dokument: ", 90));
		    panel2.add(txtBrdok);
		    glavni.add(panel2);

		    // treci red
		    panel2 = createFlowPane();
		    // These labels belong to the inputs placed in the next row, so the two rows line up
		    // column by column.
		    panel2.add(SwingUtil.createJLabel("Rbr", txtRbr));
		    panel2.add(SwingUtil.createJLabel("Ime i prezime", txtKupac));
		    panel2.add(SwingUtil.createJLabel("ID Karte", txtIDKarte));
		    glavni.add(panel2);

		    panel2 = createFlowPane();
		    panel2.add(txtRbr);
		    panel2.add(txtKupac);
		    panel2.add(txtIDKarte);
		    glavni.add(panel2);

		    container.add(glavni);
	  }

		public void onShow() {
			// The parameters must be added in the same order as the placeholders in SQL_LIST:
			// SKLAID, GODINA, BRDOK.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(sklaid));
			params.add(new Integer(godina));
			params.add(new Integer(brdok));
			  SystemOut.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD"+brdok);
			mdlSpisak.setQuery(SQL_LIST, params);
		    configureTable();
	  }

	    protected void configureTable() {
	        // Before any query has run the model has no columns, so there is nothing to size.
	        if (mdlSpisak.getColumnCount() == 0)return;

	        SwingUtil.setColumn(tblSpisak, "Rbr", 50,85,100);
	        SwingUtil.setColumn(tblSpisak, "Ime_i_prezime", 150,250,300);
	        SwingUtil.setColumn(tblSpisak, "IDKarte", 50,85,100);
	        super.configureTable();
	    }

	  public void naEkranStavku() {
	    // The row number is written back only when a record was found; otherwise the typed text
	    // stays as is.
	    if (stavkaPronadjena) {
	      txtRbr.setText(String.valueOf(rbr));
	    }

	    txtKupac.setText(stavkaPronadjena ? (kupac + "") : "");
	    txtIDKarte.setText(stavkaPronadjena ? (idkarte + "") : "");

	    NazivPoKljucuListener.odreagujZa(txtKupac);
	  }

	@Override
	public void naEkranTab2() {
		 // saEkrana first copies the on-screen text into kupac and idkarte. If spoljnaPronadjena
		 // is true the same text is written back; if it is false both fields are cleared.
		 saEkrana();

		    txtKupac.setText(spoljnaPronadjena ? (kupac + "") : "");
		    txtIDKarte.setText(spoljnaPronadjena ? (idkarte + "") : "");
	}

	  public void deletePressed(Component aControl) {
	    // The record is read first so the confirmation can show the stored name. Nothing happens
	    // when no record matches.
	    citanje();
	    if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
	        "Ime i prezime \"" + kupac + "\"");
	    if (!potvrda) return;
	    super.deletePressed(aControl);
	  }

	@Override
	public boolean brisanje() {
		// This uses the same four-part key as citanje. It relies on sklaid and rbr as set by the
		// last validation and screen read.
		dodajUslov("SKLAID",sklaid);
	    dodajUslov("GODINA",godina );
	    dodajUslov("BRDOK",brdok);
	    dodajUslov("RBR",rbr);

	    return deleteTab("kupac");
	}

	  public boolean citanje() {
	    saEkrana();

	    dodajUslov("SKLAID",sklaid);
	    dodajUslov("GODINA", godina);
	    dodajUslov("BRDOK",brdok);
	    dodajUslov("RBR",rbr);

	    CursorTableModel rs = readTab( "kupac");
	    slogPronadjen = !rs.isEmpty();

	    kupac = slogPronadjen ? rs.getStringAtCol("KUPAC") : "";
	    idkarte = slogPronadjen ? rs.getStringAtCol("IDKARTE") : "";

	    return slogPronadjen;
	  }

	  public void naEkran() {
	    txtKupac.setText(slogPronadjen ? (kupac + "") : "");
	    txtIDKarte.setText(slogPronadjen ? (idkarte + "") : "");

	    NazivPoKljucuListener.odreagujZa(txtKupac);
	  }

	  public boolean unosIspravanDo(Component aControl) {
		    // Validation runs in screen order and stops with true as soon as aControl is reached,
		    // so checks for later fields are skipped. For example, leaving txtGodina checks only
		    // the warehouse.
		    saEkrana();
		    if (aControl == txtSifras)
		      return true;

		    if (sifras == 0) {
		      SwingUtil.prikaziNeispravanUnos(this,
		        "\u0160ifru skladi\u0161ta je neophodno unijeti.");
		      SwingUtil.setFocusTo(txtSifras, true);
		      return false;
		    }

		    // This resolves the typed code to the warehouse ID within the current company and
		    // stores it in sklaid for every later query.
		    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA", sifras);
		    CursorTableModel rs = readTab("skla");
		    boolean result = !rs.isEmpty();
		    sklaid = result ? rs.getIntAtCol("ID") : 0;
		    if (!result) {
		      SwingUtil.prikaziNeispravanUnos(this,
		        "Skladi\u0161te sa unetom \u0161ifrom ne postoji.");
		      SwingUtil.setFocusTo(txtSifras, true);
		      return false;
		    }

		    if (aControl == txtGodina)
		      return true;

		    // A zero year is caught only when validating a field after txtGodina, because leaving
		    // txtGodina itself returns earlier.
		    if (godina == 0) {
		      SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno uneti.");
		      SwingUtil.setFocusTo(txtGodina, true);
		      return false;
		    }
		    if (aControl == txtBrdok)
		      return true;

		    if (brdok == 0) {
		      SwingUtil.prikaziNeispravanUnos(this,
		        "Dokument je neophodno uneti.");
		      SwingUtil.setFocusTo(txtBrdok, true);
		      return false;
		    }

		    // When leaving the row-number field, the first free RBR for this warehouse, year and
		    // document is looked up and the list is refreshed. The method returns true before the
		    // zero check below runs.
		    if (aControl == txtRbr) {
		      //make params
		      ArrayList<Object> paramsRbr = new ArrayList<Object>();
		    	paramsRbr.add(new Integer(sklaid));
			    paramsRbr.add(new Integer(godina));
			    paramsRbr.add(new Integer(brdok));

		      PrviSlobodanBrojListener.pronadji(txtRbr, "KUPAC", "RBR",
		        " where SKLAID=? "+
		        " AND GODINA=? AND BRDOK=? ", paramsRbr);
		     onShow();
		      return true;
		    }

			if (rbr == 0) {
		      SwingUtil.prikaziNeispravanUnos(this, "Neophodno uneti redni broj.");
		      SwingUtil.setFocusTo(txtRbr, true);
		      return false;
		    }
			if (aControl == txtKupac)
				    return true;

				  // The name is required only when validating past txtKupac. The card ID is never
				  // checked.
				  if (kupac.length() == 0) {
				      SwingUtil.prikaziNeispravanUnos(this,
				        "Ime i prezime je neophodno uneti.");
				      SwingUtil.setFocusTo(txtKupac, true);
				      return false;
				    }

		    return true;
		  }

	  public void saEkrana() {
		    // A blank or non-numeric entry becomes 0, which the validation treats as not entered.
		    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		    brdok = NumberUtil.strToIntDef(txtBrdok.getText().trim(), 0);

		    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		    kupac = txtKupac.getText().trim();
		    idkarte = txtIDKarte.getText().trim();
		  }

	  public boolean upis() {
	    // The record is inserted rather than updated, with the four key values, the name, the card
	    // ID and the current date-time in DATUM.
	    dodajUslov("SKLAID",sklaid);
	    dodajUslov("GODINA",godina );
	    dodajUslov("BRDOK",brdok);
	    dodajUslov("RBR",rbr);

	    dodajUpis("KUPAC", kupac);
	    dodajUpis("IDKARTE", idkarte);
	    dodajUpis("DATUM", new Date());

		return insertTab("kupac");
	  }

	  public void posleUspeleAkcije() {
	    // The list is refreshed and the found flag cleared so naEkran blanks the name and card
	    // fields. Validating txtRbr then proposes the next row number and reloads the list. Focus
	    // ends on txtKupac because it is set last.
	    mdlSpisak.requery();
	    slogPronadjen = false;
	    naEkran();
	    unosIspravanDo(txtRbr);
	    SwingUtil.setFocusTo(txtRbr, true);
	    SwingUtil.setFocusTo(txtKupac, true);
	  }

	  /**
	   * Loads the selected row's Rbr into the input field.
	   * @param aRow
	   * @param aColumn
	   * @param aEditMode
	   */
	  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	    // Column 0 is Rbr according to SQL_LIST. Outside edit mode, the listener on txtKupac is
	    // triggered instead of moving focus.
	    txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	    if (aEditMode) {
		      SwingUtil.setFocusTo(txtKupac, true);
	    }
	    else {
	      CitanjaPoRbrListener.odreagujZa(txtKupac);
	    }
	  }
}
