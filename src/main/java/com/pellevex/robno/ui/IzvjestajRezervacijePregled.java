/*
 * Lists RZ documents (predrac headers with their predracs lines) for a warehouse and moves chosen
 * lines onto PL or VR documents with the same number. The user fills warehouse, partner, business
 * unit and article filters, and unosIspravanDo checks them in screen order while turning codes
 * into database IDs. Nastavi loads the matching headers with a total. napuni_mrezu then loads the
 * lines of the checked headers, and onItemSelect keeps the total of checked lines current. Placeno
 * and Vraceno work only on lines already loaded by Prikaz or the checkbox, and reload those lines
 * afterwards.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Two grids share the frame: tblSpisak2 holds document headers in pom_kartica_mreza, and
 * tblSpisak1 holds their lines in the inherited pom_kartica.
 */
public class IzvjestajRezervacijePregled extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Shows the sum of UKIZNOS over every header returned by Nastavi.
	 */
	private JTextField txtSaldoVrednost;
	/**
	 * Shows the sum of IZNMALD over the checked rows of the line grid only.
	 */
	private JTextField txtSaldoVrednost1;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifrapj;
	private JTextField txtSifrapjNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;

	/**
	 * Company year from Procedure; it is bound as P.GODINA and used as a header key only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;

	/**
	 * Article code resolved from txtBar during validation; 0 means no article filter.
	 */
	private int sifran = 0;
	private String bar = "";

	/**
	 * Warehouse ID resolved from the entered code; it filters Nastavi and is the SKLAID of any PL
	 * or VR header that is looked up or created.
	 */
	private int sklaid;
	private int sifras = 0;
	private int sifrak = 0;
	/**
	 * Partner ID looked up from sifrak; 0 when no partner matches.
	 */
	private int komtid = 0;
	private int sifrapj = 0;
	private JCheckBox checkOznaci;

	/**
	 * Header grid model; it is replaced by a new cursor on every Nastavi, and its OZN column
	 * chooses whose lines napuni_mrezu loads.
	 */
	CursorTableModel pom_kartica_mreza = new CursorTableModel();

	
	/**
	 * Binds empty models to both tables, so they have a model before any query runs.
	 */
	public IzvjestajRezervacijePregled(Application aApp) {
		super(aApp, 8);
		setTitle(Nazivi.Izvještaj(false) + " lagera narudžba");
		unosIspravanDo(txtSifras);
		godina = Procedure.godina_preduzeca;
		
		pom_kartica_mreza = new CursorTableModel();
		pom_kartica = new CursorTableModel();
	
		tblSpisak2.setModel(pom_kartica_mreza);
		tblSpisak1.setModel(pom_kartica);
		
		pack();

	}

	protected void initComponents() {
		// A Swing text field keeps only the document it was given last, so each field's document
		// is replaced right after it is created, before typing starts.
		tblSpisak2 = getTable(400, 300);

		txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(355);
		// Fills the read-only name field from table SKLA by the entered code; unosIspravanDo later
		// treats an empty name as an invalid code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(355);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtSifrapj = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrapj.setDocument(new NumberDocument(6));
		txtSifrapj.addFocusListener(new ProveraUnosaListener(this));
		txtSifrapjNatpis = SwingUtil.createReadOnlyTextField(355);
		txtSifrapj.addFocusListener(new NazivPoKljucuListener(txtSifrapj, txtSifrapjNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
		// This browse starts with the current komtid; unosIspravanDo rebinds it to the resolved
		// partner once focus leaves the partner field.
		txtSifrapj.addKeyListener(KeyListeners.browsePoslovna(txtSifrapj, application, komtid));

		txtBar = SwingUtil.createSelectAllTextField(100, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// Uses sklaid and godina as they are now; leaving txtBar rebinds the article browse with
		// the resolved warehouse.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		// Filled only by unosIspravanDo from the barcode lookup, never typed by the user.
		txtSifran = SwingUtil.createReadOnlyTextField(35);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(230);
		
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);

		// Ticking or clearing the box reloads the line grid and sets every row's OZN to the box
		// state, which overwrites marks made by hand.
		ActionListener oznaciAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				napuni_mrezu();
			}
		};
		checkOznaci = SwingUtil.createJCheckBox("Oznaci sve", false);
		checkOznaci.addActionListener(oznaciAction);

	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {

		
		JPanel panelDugmad = createGridPane(0, 1);
		// Both buttons reach printPressed, which branches on the action names "Nastavi" and
		// "Prikaz".
		panelDugmad.add(createButton(new DoActionMreza(this, "Nastavi", "IzvNarudzbaPrava")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz", "IzvNarudzbaPrava")));

		aContainer.add(panelDugmad);

	}

	protected void layoutComponentsCenter(Container container) {

		JPanel panelPolja = createGridPane(0, 1);

		// red 1
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 107));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);

		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 107));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);

		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Poslovna:", 107));
		red.add(txtSifrapj);
		red.add(txtSifrapjNatpis);

		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Artikal:", 107));
		red.add(txtBar);
		red.add(txtSifran);
		red.add(txtSifranNatpis);
		
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel(" ", 250));
		red.add(checkOznaci);

		panelPolja.add(red);

		
		container.add(panelPolja);

	}

	protected void layoutComponentsSaldo(Container container) {

		
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Ukupno:", 220, 18, Color.red));
		red.add(txtSaldoVrednost);
		
		red.add(SwingUtil.createJLabel(" ", 20, 18, Color.red));
		
		// Placeno and Vraceno reach printPressed too; they work on the checked rows of the line
		// grid.
		red.add(createButton(new DoActionMreza(this, "Vraceno", "Vraceno")));
		red.add(createButton(new DoActionMreza(this, "Placeno", "Placeno")));
		
		red.add(SwingUtil.createJLabel("Ukupno:", 200, 18, Color.red));
		red.add(txtSaldoVrednost1);
		
		container.add(red);

	}

	@Override
	public void saEkrana() {
		// An empty or non-numeric field parses to 0, which the rest of the class reads as "no
		// filter".
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifrapj = NumberUtil.strToIntDef(txtSifrapj.getText().trim(), 0);
		bar = txtBar.getText().trim();
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
	}

	@Override
	protected void configureTable() {
		// Skips setup while the header model has no columns, that is, before the first Nastavi.
		if (pom_kartica_mreza.getColumnCount() != 0) {
			tblSpisak2.setModel(pom_kartica_mreza);
			// Row height scales with Procedure.fh; at fh 1.2 a row is 30 pixels.
			tblSpisak2.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak2, "OZN", 40, 55, 65);
			
			
			SwingUtil.setColumn(tblSpisak2, "DPO", 60, 75, 85);
			
			SwingUtil.setColumn(tblSpisak2, "SIFRAK", 60, 75, 85);
			
			SwingUtil.setColumn(tblSpisak2, "POSLOVNA", 60, 75, 85);
			

		}
		super.configureTable();
	}



	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Recomputes the total from all rows, not from the clicked cell. A toggled OZN box
		// therefore shows up at once; checked rows of 10.5 and 4.5 give 15.
		double saldo1 = 0;
		
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			if (pom_kartica.getBooleanAtCol(i, "OZN")) {
				saldo1 += pom_kartica.getDoubleAtCol(i, "IZNMALD");
			}
		}

		txtSaldoVrednost1.setText(NumberUtil.formatNumber(saldo1) + "");

	}

	public void onItemDeselect(int row, int column, boolean editMode) {

	}

	public void onItemInput(int row, int column, char znak) {

	}

	public boolean upis(int arow) {

		return true;
	}

	/**
	 * The IDs of the checked headers become the IN list, for example "0,12,15" when headers 12 and
	 * 15 are checked. The leading "0" keeps the list valid SQL when nothing is checked.
	 */
	public void napuni_mrezu() {

		String pom_id = "0";

		for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
			System.out.println(pom_kartica_mreza.getBooleanAtCol(i, "OZN"));
			if (pom_kartica_mreza.getBooleanAtCol(i, "OZN")) {
				pom_id = pom_id + "," + pom_kartica_mreza.getIntAtCol(i, "ID");
			}
		}

		
		// "1=2" yields a false boolean OZN column, which the grid uses as a checkbox. ID, RBR,
		// DOK, DPO, KOMTID and POSLOVNAID are selected because Placeno and Vraceno read them per
		// row.
		String sql = "select 1=2 OZN,P.ID,P.DOK,PS.RBR,N.SIFRA SIFRAN,N.FAB_BROJ,N.NAZIV, PS.KOL,PS.MALCEN,PS.IZNMALD,P.KOMTID,P.POSLOVNAID,P.DPO "
					+ " from predrac P left outer join predracs PS on PS.PREDRACID=P.ID "
					+ " left outer join komt K on P.KOMTID=K.ID "
					+ " left outer join poslovna PO on P.POSLOVNAID=PO.ID "
					 + " left outer join nomen N on PS.NOMENID=N.ID "
					+ " where P.ID IN ( " + pom_id + ")"
					+ " ORDER by P.DOK,PS.RBR ";

		
		double saldo1 = 0;
		
		// Replaces the model object, so configureTable1 must rebind tblSpisak1 to the new
		// instance.
		pom_kartica = DataCollector.vratiKursorZa( sql, null, new Integer[] {
				Integer.valueOf(0) });

		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			pom_kartica.setValueAt(checkOznaci.isSelected(), i, "OZN");
			if (pom_kartica.getBooleanAtCol(i, "OZN")) {
				saldo1 += pom_kartica.getDoubleAtCol(i, "IZNMALD");
			}
		}

		txtSaldoVrednost1.setText(NumberUtil.formatNumber(saldo1) + "");

		configureTable1();

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// aControl is the pressed button, so validation does not stop at any field and runs every
		// check.
		if (!unosIspravanDo(aControl)) {
			return;
		}
        

		
		// Each lookup gets its own full set of conditions before readTab; warehouse codes are
		// always scoped to the company.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Partner codes are scoped to the company only when Opcije.komtpred is set; the article
		// lookup does the same with Opcije.nomenpred.
		if  (Opcije.komtpred) 
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifrak);
		rs = this.readTab("komt");
		
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Business unit codes are looked up under the resolved partner, so the same code under
		// another partner does not match.
		this.dodajUslov("KOMTID", komtid);
		this.dodajUslov("SIFRA", sifrapj);
		rs = this.readTab("poslovna");
		
		int poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (Opcije.nomenpred) 
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifran);
		rs = this.readTab("nomen");
		
		int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		String sql = "";

		if (aName.equals("Nastavi")) {

			// Parameters must follow the order of the "?" marks built below. With viseGodina on
			// and only a partner given, the list is [sklaid, godina, komtid]. The filters are
			// switched on by the entered codes, so a non-zero code that matched no row binds ID 0.
			ArrayList<Object> params = new ArrayList<Object>();
			
			params.add(sklaid);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			if (sifrak != 0) {
				params.add(komtid);
			}
			if (sifrapj != 0) {
				params.add(poslovnaid);
			}
			if (sifran != 0) {
				params.add(nomenid);
			}

			// Each document number becomes one header row, with UKIZNOS summing the IZNMALD of its
			// lines; the outer join on PS leaves a header without lines in the list.
			sql = "select 1=2 OZN,P.ID,P.DOK,P.DPO,K.SIFRA SIFRAK,PO.SIFRA POSLOVNA,SUM(PS.IZNMALD)UKIZNOS  from predrac P "
					+ "left outer join predracs PS on PS.PREDRACID=P.ID  "
					+ "left outer join komt K on P.KOMTID=K.ID "
					+ "left outer join poslovna PO on P.POSLOVNAID=PO.ID "
					 + "where P.SKLAID=? and P.VRPROM='RZ' " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (sifrak != 0 ? " AND P.KOMTID = ? " : "")
					+ (sifrapj != 0 ? " AND P.POSLOVNAID = ?" : "")
					+ (sifran != 0 ? " AND PS.NOMENID = ?" : "")
					+ " group by dok";

			double saldo = 0;
			pom_kartica_mreza = DataCollector.vratiKursorZa( sql, params, new Integer[] {
					Integer.valueOf(0) });
			for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
				// Clears every header check, so no header's lines load until the user checks them
				// again.
				pom_kartica_mreza.setValueAt(false, i, "OZN");
				saldo += pom_kartica_mreza.getDoubleAtCol(i, "UKIZNOS");
			}
			txtSaldoVrednost.setText(NumberUtil.formatNumber(saldo) + "");

			// Called after the cursor swap so tblSpisak2 shows the new model.
			this.configureTable();
		}

		if (aName.equals("Prikaz")) {

			napuni_mrezu();
		}
		if (aName.equals("Placeno")) {
			
			// oznacene stavke prebacuju se na PL dokument istog broja
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				// For each checked line, a header with the same SKLAID, DOK, VRPROM PL and, when
				// viseGodina is on, GODINA is searched for first.
				if (pom_kartica.getBooleanAtCol(i, "OZN")) {
					this.dodajUslov("SKLAID", sklaid);
					this.dodajUslov("VRPROM", "PL");
					if (Opcije.viseGodina) {
						this.dodajUslov("GODINA", godina);
					}
					this.dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
					rs = this.findCol("predrac", "ID");
					int id_pl=0;
					// No PL header yet: one is inserted that copies DPO, KOMTID and POSLOVNAID
					// from the line's RZ header, with DPOR set to now, and then it is looked up
					// again to get its ID.
					if (rs.isEmpty()) {
						this.dodajUslov("SKLAID", sklaid);
						this.dodajUslov("VRPROM", "PL");
						if (Opcije.viseGodina) {
							this.dodajUslov("GODINA", godina);
						}
						this.dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
						this.dodajUpis("DPO", pom_kartica.getDateAtCol(i,"DPO"));
						this.dodajUpis("DPOR", new Date());
						this.dodajUpis("KOMTID", pom_kartica.getIntAtCol(i,"KOMTID"));
						this.dodajUpis("POSLOVNAID", pom_kartica.getIntAtCol(i,"POSLOVNAID"));
						this.insertTab("predrac");
						this.dodajUslov("SKLAID", sklaid);
						this.dodajUslov("VRPROM", "PL");
						if (Opcije.viseGodina) {
							this.dodajUslov("GODINA", godina);
						}
						this.dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
						rs = this.findCol("predrac", "ID");
					}
					id_pl = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					
					// If no ID was found even after the insert, this line stays on its RZ
					// document.
					if (id_pl > 0 ){

						ArrayList<Object> params = new ArrayList<Object>();
						// Order must match the statement: the new header ID, the date written to
						// ROK_TRAJANJA, then the old header ID and RBR, which pick out this one
						// line.
						params.add( id_pl );
						params.add( new Date() );
						params.add( pom_kartica.getIntAtCol(i,"ID"));
						params.add( pom_kartica.getIntAtCol(i,"RBR")); 

						DataDoCode.izvrsiKod( "UPDATE predracs SET PREDRACID=?,ROK_TRAJANJA=? WHERE PREDRACID = ? AND RBR = ?", params );
						// The RZ header emptied by the move is removed.
						params = new ArrayList<Object>();
						params.add( pom_kartica.getIntAtCol(i,"ID"));
						DataDoCode.izvrsiKod( "delete from predrac where id = ? and id not in (select predracid from predracs)", params );

					}
				}
			}
			// The moved lines now belong to the PL header, so reloading the checked RZ headers
			// drops them from the grid.
			napuni_mrezu();
		}
		if (aName.equals("Vraceno")) {
			// Same steps as Placeno, with VRPROM VR as the target header type.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getBooleanAtCol(i, "OZN")) {
					this.dodajUslov("SKLAID", sklaid);
					this.dodajUslov("VRPROM", "VR");
					if (Opcije.viseGodina) {
						this.dodajUslov("GODINA", godina);
					}
					this.dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
					rs = this.findCol("predrac", "ID");
					int id_pl=0;
					if (rs.isEmpty()) {
						this.dodajUslov("SKLAID", sklaid);
						this.dodajUslov("VRPROM", "VR");
						if (Opcije.viseGodina) {
							this.dodajUslov("GODINA", godina);
						}
						this.dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
						this.dodajUpis("DPO", pom_kartica.getDateAtCol(i,"DPO"));
						this.dodajUpis("DPOR", new Date());
						this.dodajUpis("KOMTID", pom_kartica.getIntAtCol(i,"KOMTID"));
						this.dodajUpis("POSLOVNAID", pom_kartica.getIntAtCol(i,"POSLOVNAID"));
						this.insertTab("predrac");
						this.dodajUslov("SKLAID", sklaid);
						this.dodajUslov("VRPROM", "VR");
						if (Opcije.viseGodina) {
							this.dodajUslov("GODINA", godina);
						}
						this.dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
						rs = this.findCol("predrac", "ID");
					}
					id_pl = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					
					if (id_pl > 0 ){

						ArrayList<Object> params = new ArrayList<Object>();
						params.add( id_pl );
						params.add( new Date() );
						params.add( pom_kartica.getIntAtCol(i,"ID"));
						params.add( pom_kartica.getIntAtCol(i,"RBR")); 

						DataDoCode.izvrsiKod( "UPDATE predracs SET PREDRACID=?,ROK_TRAJANJA=? WHERE PREDRACID = ? AND RBR = ?", params );
						// The RZ header emptied by the move is removed.
						params = new ArrayList<Object>();
						params.add( pom_kartica.getIntAtCol(i,"ID"));
						DataDoCode.izvrsiKod( "delete from predrac where id = ? and id not in (select predracid from predracs)", params );

					}
				}
			}
			// Reloads so lines moved to VR no longer appear under their RZ header.
			napuni_mrezu();
		}
		// Called for every action name, after the branch that matched.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the warehouse field needs no check yet; every other control requires a valid
		// warehouse first.
		if (aControl == txtSifras)
			return true;

		this.saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;

		} else if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,  "Šifra skladišta je neispravna.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// The checks run in field order and stop at the control being left, so an earlier field
		// never reports an error that belongs to a later one.
		if (aControl == txtSifrak)
			return true;

		// A partner is optional, but a code that was entered must have resolved to a name.
		if (sifrak > 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;

		}

		if (aControl == txtSifrapj) {
			if  (Opcije.komtpred) {
				this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}

			this.dodajUslov("SIFRA", sifrak);
			rs = this.findCol("komt", "ID");
			
			komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			// The unit browse is rebound to show only units of the resolved partner; with no
			// partner, it filters on KOMTID 0.
			BrowseListener.razvezi(txtSifrapj);
			
			BrowseListener.povezi(txtSifrapj, "POSLOVNA", "SIFRA", new String[]{"NAZIV"}, new Object[] {"WHERE KOMTID=", komtid}, application,"registar.poslovne");

			return true;
		}

		// The name is re-read here, so a unit code that no longer fits a changed partner is
		// rejected.
		if  (sifrapj != 0){
			this.dodajUslov("KOMTID", komtid);
			this.dodajUslov("SIFRA", sifrapj);
			rs = this.readTab("poslovna");
			boolean result = !rs.isEmpty();
			txtSifrapjNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

			if (txtSifrapjNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
				SwingUtil.setFocusTo(txtSifrapj, true);
				return false;
			}
		}
		
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}
		
		// A barcode is turned into a nomen ID and then into code and name. When the lookup fails,
		// sifran becomes 0 and the article filter is dropped.
		if (bar.length() > 0) {
			this.dodajUslov("ID", Procedure.nadjiNomenId(bar));
			rs = this.readTab("nomen");
			boolean result = !rs.isEmpty();
			sifran = result ? rs.getIntAtCol("SIFRA") : 0;
			txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
			txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

		} else {
			// bar is empty here, so the parse falls back to 0 and txtSifran shows "0".
			sifran = NumberUtil.strToIntDef( bar, 0 );
			txtSifran.setText(sifran + "");
			txtSifranNatpis.setText("");
		}

		return true;
	}

	@Override
	public void onShow() {
	}

	@Override
	protected void configureTable1() {
		// Runs only once napuni_mrezu has loaded a cursor with columns.
		if (pom_kartica.getColumnCount() != 0) {

			if (name.equals("Interna narudžba")) {
				pom_kartica.removeColumn("VRIJEDNOST");
			}

			tblSpisak1.setModel(pom_kartica);
			tblSpisak1.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak1, "OZN", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak1, "SIFRAN", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak1, "NAZIV", 100, 150, 300);
			SwingUtil.setColumn(tblSpisak1, "KOL", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak1, "MALCEN", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak1, "IZNMALD", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak1, "RBR", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak1, "DOK", 30, 40, 60);
			
			
			// Zero widths hide these columns, but they stay in the model, where Placeno and
			// Vraceno read them.
			SwingUtil.setColumn(tblSpisak1, "ID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "KOMTID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "POSLOVNAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "DPO", 0, 0, 0);
		}
	}

}
